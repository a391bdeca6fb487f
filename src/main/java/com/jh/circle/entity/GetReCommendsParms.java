/*
 * Carries the paging of the content list request; GetReCommendsReqDTO sends it under Param.
 */
package com.jh.circle.entity;

/**
 * Paging of GetContentList: IUSInfoPager 0 = newer than LastId, 1 = older; PageCount items.
 */
public class GetReCommendsParms {

	/**
	 * The logged-in user, kept apart from the AppId on the outer request.
	 */
	private String LoginUserId;
	/**
	 * An int, so it is 0 if never set; set it before sending.
	 */
	private int PageCount;
	private int IUSInfoPager;
	private String LastId;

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
}
