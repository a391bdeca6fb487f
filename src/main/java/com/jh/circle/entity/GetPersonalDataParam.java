/*
 * Write-only paging parameters for one user's notices; GetPersonalDataReqDTO wraps them under
 * Param.
 */
package com.jh.circle.entity;

import java.util.Date;

/**
 * Paging of GetIUSInfoByUser: IUSInfoPager 0 = the first page, 1 = older than LastId / IUSInfoTime;
 * PageCount items.
 */
public class GetPersonalDataParam {
	private String AppId;
	private String LoginUserId;
	/**
	 * Ints left unset are sent as 0.
	 */
	private int PageCount;
	/**
	 * Stays null unless set, as does LastId.
	 */
	private Date IUSInfoTime;
	private int IUSInfoPager;
	private String LastId;

	public void setAppId(String appId) {
		AppId = appId;
	}

	public void setLoginUserId(String loginUserId) {
		LoginUserId = loginUserId;
	}

	public void setPageCount(int pageCount) {
		PageCount = pageCount;
	}

	public void setIUSInfoTime(Date iUSInfoTime) {
		IUSInfoTime = iUSInfoTime;
	}

	public void setIUSInfoPager(int iUSInfoPager) {
		IUSInfoPager = iUSInfoPager;
	}

	public void setLastId(String lastId) {
		LastId = lastId;
	}
}
