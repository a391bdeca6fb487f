package com.jh.square.bean;

/**
 * AddSupport 的请求，同圈子的
 */
public class SupportReqDTO extends com.jh.circle.entity.SupportReqDTO {
}
