/*
 * Paging parameters that add one time field to those inherited from GetReCommendsParms.
 */
package com.jh.square.bean;

import com.jh.circle.entity.GetReCommendsParms;

import java.util.Date;

/**
 * GetAllIUSInfo 的分页：同圈子推荐列表的分页，另带 IUSInfoTime
 */
public class GetIUSInfoParam extends GetReCommendsParms {
	/**
	 * Null until setIUSInfoTime is called.
	 */
	private Date IUSInfoTime;

	public Date getIUSInfoTime() {
		return IUSInfoTime;
	}

	public void setIUSInfoTime(Date iUSInfoTime) {
		IUSInfoTime = iUSInfoTime;
	}
}
