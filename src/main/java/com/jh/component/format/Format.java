/*
 * Wraps the name of one home layout's screen class, fixed at construction.
 */
package com.jh.component.format;

/**
 * 一种首页版式：版式名对应的首页界面类
 */
public class Format {
	private String activity;

	public Format(String activity) {
		this.activity = activity;
	}

	public String getActivity() {
		return activity;
	}
}
