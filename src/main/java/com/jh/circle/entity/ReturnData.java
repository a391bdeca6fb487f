/*
 * Plain bean pairing an id string with a Date; both stay null until set.
 */
package com.jh.circle.entity;

import java.util.Date;

public class ReturnData {
	private String Id;
	private Date SubTime;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public Date getSubTime() {
		return SubTime;
	}

	public void setSubTime(Date subTime) {
		SubTime = subTime;
	}

}
