/*
 * Praise type adding two local int fields, the send result and the praise kind, which
 * NoticePraiseDao stores and reads back.
 */
package com.jh.square.bean;

/**
 * 动态的一个赞，同圈子的；另存本地的发送结果和赞的类型
 */
public class NoticePraiseDTO extends com.jh.circle.entity.NoticePraiseDTO {

	private static final long serialVersionUID = 5383024786329542951L;

	/**
	 * Both default to 0 until set and map to the issuccess and issupport columns.
	 */
	private int IsSuccess;
	private int Issupport;

	public int getIsSuccess() {
		return IsSuccess;
	}

	public void setIsSuccess(int isSuccess) {
		IsSuccess = isSuccess;
	}

	public int getIssupport() {
		return Issupport;
	}

	public void setIssupport(int issupport) {
		Issupport = issupport;
	}
}
