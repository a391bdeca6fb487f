/*
 * Service result with a success flag and message; the getter name isIsSuccess comes from the field
 * name IsSuccess.
 */
package com.jh.common.bean;

/**
 * 服务返回：是否成功和提示信息
 */
public class ReturnInfoExt {
	private boolean IsSuccess;
	private String Message;

	public boolean isIsSuccess() {
		return IsSuccess;
	}

	public void setIsSuccess(boolean isSuccess) {
		IsSuccess = isSuccess;
	}

	public String getMessage() {
		return Message;
	}

	public void setMessage(String message) {
		Message = message;
	}
}
