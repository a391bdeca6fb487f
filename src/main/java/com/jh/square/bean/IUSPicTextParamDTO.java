package com.jh.square.bean;

/**
 * AddIUSPicText 的内容，同圈子的
 */
public class IUSPicTextParamDTO extends com.jh.circle.entity.IUSPicTextParamDTO {
}
