/*
 * Adds a typed ReturnData payload, which has no setter and so is filled only by parsing.
 */
package com.jh.square.bean;

/**
 * 广场服务的返回：是否成功、提示信息和保存的 id、时间
 */
public class ReturnInfoExt extends com.jh.common.bean.ReturnInfoExt {
	private ReturnData Data;

	public ReturnData getData() {
		return Data;
	}
}
