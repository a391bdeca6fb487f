/*
 * Serializable result bean holding a Clear flag, a list of NoticeContentDTO items and a Packet
 * string, with plain accessors.
 */
package com.jh.circle.entity;

import java.io.Serializable;
import java.util.List;

public class RecommendsRetDTO implements Serializable {

	private static final long serialVersionUID = 511374994774665952L;
	private boolean Clear;
	/**
	 * Null until set; getData returns the stored list itself, so changes made by callers show up
	 * here.
	 */
	private List<NoticeContentDTO> Data;
	private String Packet;

	public boolean isClear() {
		return Clear;
	}

	public void setClear(boolean clear) {
		Clear = clear;
	}

	public List<NoticeContentDTO> getData() {
		return Data;
	}

	public void setData(List<NoticeContentDTO> data) {
		Data = data;
	}

	public String getPacket() {
		return Packet;
	}

	public void setPacket(String packet) {
		Packet = packet;
	}

}
