/*
 * A hot-topic entry with two extra local fields: the owning notice id and an int source marker.
 */
package com.jh.square.bean;

import com.jh.circle.entity.NoticeHotDataDTO;

/**
 * 动态带的热点，同圈子的；另存本地所属的动态和来源（0 广场，1 版块）
 */
public class HotData extends NoticeHotDataDTO {
	private String NoticeId;
	/**
	 * An int, so it reads 0 until setWhere is called.
	 */
	private int Where;

	public String getNoticeId() {
		return NoticeId;
	}

	public void setNoticeId(String noticeId) {
		NoticeId = noticeId;
	}

	public int getWhere() {
		return Where;
	}

	public void setWhere(int where) {
		Where = where;
	}
}
