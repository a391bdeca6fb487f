/*
 * Mutable parameter bean for a paged list request: login user id, id of the last item held, a
 * pager int and a page size, all null or 0 until set.
 */
package com.jh.circle.entity;

public class ReCommendListParms {

	private String LoginUserId;
	private String LastId;
	private int IUSInfoPager;
	private int PageCount;

	public String getLoginUserId() {
		return LoginUserId;
	}

	public void setLoginUserId(String loginUserId) {
		LoginUserId = loginUserId;
	}

	public String getLastId() {
		return LastId;
	}

	public void setLastId(String lastId) {
		LastId = lastId;
	}

	public int getIUSInfoPager() {
		return IUSInfoPager;
	}

	public void setIUSInfoPager(int iUSInfoPager) {
		IUSInfoPager = iUSInfoPager;
	}

	public int getPageCount() {
		return PageCount;
	}

	public void setPageCount(int pageCount) {
		PageCount = pageCount;
	}

}
