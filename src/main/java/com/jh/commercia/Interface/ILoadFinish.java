package com.jh.commercia.Interface;

/**
 * 商城数据加载完成的回调
 */
public interface ILoadFinish {
}
