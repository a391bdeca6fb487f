package com.jh.circle.entity;

import com.jh.common.bean.ReturnInfoExt;

/**
 * Answer of the circle services: success, message and the saved item's id and time.
 */
public class CircleReturnInfoDTO extends ReturnInfoExt {

	private ReturnData Data;

	public ReturnData getData() {
		return Data;
	}

	public void setData(ReturnData data) {
		Data = data;
	}
}
