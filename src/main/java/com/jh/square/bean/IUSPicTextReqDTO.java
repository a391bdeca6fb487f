package com.jh.square.bean;

/**
 * AddIUSPicText 的请求体，同圈子的
 */
public class IUSPicTextReqDTO extends com.jh.circle.entity.IUSPicTextReqDTO {
}
