/*
 * Holds the returned activity list; getData is null when Data is absent.
 */
package com.jh.circle.entity;

import java.util.List;

/**
 * 活动列表的返回
 */
public class ActivitysRetDTO {

	private List<ActivityDTO> Data;

	public List<ActivityDTO> getData() {
		return Data;
	}
}
