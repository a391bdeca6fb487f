/*
 * Wraps a single SupportParam under the property name dto.
 */
package com.jh.circle.entity;

public class SupportReqDTO {

	private SupportParam dto;

	public SupportParam getDto() {
		return dto;
	}

	public void setDto(SupportParam dto) {
		this.dto = dto;
	}

}
