package com.jh.circle.entity;

/**
 * 活动最热列表的分页：LastId 之后的 PageCount 条
 */
public class ActivityDetailHottestListParms {

	private String LoginUserId;
	private int PageCount;
	private String LastId;

	public void setLoginUserId(String loginUserId) {
		LoginUserId = loginUserId;
	}

	public void setPageCount(int pageCount) {
		PageCount = pageCount;
	}

	public void setLastId(String lastId) {
		LastId = lastId;
	}
}
