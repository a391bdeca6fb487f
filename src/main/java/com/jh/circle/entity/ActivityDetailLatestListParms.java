package com.jh.circle.entity;

import java.util.Date;

/**
 * Paging of an activity's or a topic's posts: IUSInfoPager 0 = newer than LastId/IUSInfoTime,
 * 1 = older; PageCount items.
 */
public class ActivityDetailLatestListParms {

	private String LoginUserId;
	private int PageCount;
	private int IUSInfoPager;
	private String LastId;
	private Date IUSInfoTime;

	public String getLoginUserId() {
		return LoginUserId;
	}

	public void setLoginUserId(String loginUserId) {
		LoginUserId = loginUserId;
	}

	public int getPageCount() {
		return PageCount;
	}

	public void setPageCount(int pageCount) {
		PageCount = pageCount;
	}

	public int getIUSInfoPager() {
		return IUSInfoPager;
	}

	public void setIUSInfoPager(int iUSInfoPager) {
		IUSInfoPager = iUSInfoPager;
	}

	public String getLastId() {
		return LastId;
	}

	public void setLastId(String lastId) {
		LastId = lastId;
	}

	public Date getIUSInfoTime() {
		return IUSInfoTime;
	}

	public void setIUSInfoTime(Date iUSInfoTime) {
		IUSInfoTime = iUSInfoTime;
	}
}
