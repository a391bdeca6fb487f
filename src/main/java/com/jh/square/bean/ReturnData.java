package com.jh.square.bean;

/**
 * 服务返回的 id 和提交时间，同圈子的
 */
public class ReturnData extends com.jh.circle.entity.ReturnData {
}
