/*
 * Response holder with getters only, so its fields can be set only through reflection, such as a
 * JSON parser matching the capitalized names.
 */
package com.jh.square.bean;

import java.util.List;

/**
 * GetAllIUSInfo / GetAppIUSInfo 的返回：Clear 为 true 时先清掉本地的，Packet 带到下一次请求
 */
public class ListNoticeContentDTO {
	private boolean Clear;
	/**
	 * Left null when the parsed response has no Data.
	 */
	private List<NoticeContentDTO> Data;
	private String Packet;

	public boolean isClear() {
		return Clear;
	}

	public List<NoticeContentDTO> getData() {
		return Data;
	}

	public String getPacket() {
		return Packet;
	}
}
