package com.jh.square.bean;

/**
 * 分享链接的 Data（Source 不是 9），同圈子的
 */
public class DataShare extends com.jh.circle.entity.DataShare {
}
