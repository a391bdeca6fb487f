package com.jh.circle.entity;

import java.util.Date;

/**
 * Paging of an activity's or a topic's posts: as GetContentList's, with the time of LastId
 * (IUSInfoTime).
 */
public class ActivityDetailLatestListParms extends GetReCommendsParms {

	private Date IUSInfoTime;

	public Date getIUSInfoTime() {
		return IUSInfoTime;
	}

	public void setIUSInfoTime(Date iUSInfoTime) {
		IUSInfoTime = iUSInfoTime;
	}
}
