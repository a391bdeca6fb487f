package com.jh.circle.entity;

/**
 * Answer of the circle services: success, message and the saved item's id and time.
 */
public class CircleReturnInfoDTO {

	private boolean IsSuccess;
	private String Message;
	private ReturnData Data;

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

	public ReturnData getData() {
		return Data;
	}

	public void setData(ReturnData data) {
		Data = data;
	}
}
