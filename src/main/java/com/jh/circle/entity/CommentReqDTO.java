/*
 * Wraps one CommentParam under the lowercase key dto; getDto reads it back.
 */
package com.jh.circle.entity;

/**
 * Request of SubmitComment.
 */
public class CommentReqDTO {

	private CommentParam dto;

	public CommentParam getDto() {
		return dto;
	}

	public void setDto(CommentParam dtoValue) {
		dto = dtoValue;
	}
}
