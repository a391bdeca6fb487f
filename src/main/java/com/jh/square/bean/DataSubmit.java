package com.jh.square.bean;

/**
 * 原创动态的 Data（Source 9），同圈子的
 */
public class DataSubmit extends com.jh.circle.entity.DataSubmit {
}
