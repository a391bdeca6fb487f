/*
 * Names the circle list sections, and value() maps each one to a fixed integer from 1 to 6.
 */
package com.jh.circle.common;

public enum CirclePartType {
	recommend(1), topicDetail(2), activityDetailHottest(3), activityDetailNewest(
			4), personalShare(5), newMessage(6);

	int typeValue;

	CirclePartType(int value) {
		typeValue = value;
	}

	public int value() {
		return typeValue;
	}
}
