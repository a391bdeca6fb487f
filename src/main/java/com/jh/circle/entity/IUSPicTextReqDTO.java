/*
 * Wraps the post content under the lowercase key dto.
 */
package com.jh.circle.entity;

/**
 * AddIUSPicText 的请求体
 */
public class IUSPicTextReqDTO {

	private IUSPicTextParamDTO dto;

	public void setDto(IUSPicTextParamDTO dto) {
		this.dto = dto;
	}
}
