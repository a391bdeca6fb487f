/*
 * Square-side comment type carrying its own fixed serialVersionUID for Java serialization.
 */
package com.jh.square.bean;

/**
 * 动态的一条评论，同圈子的
 */
public class NoticeCommentDTO extends com.jh.circle.entity.NoticeCommentDTO {

	private static final long serialVersionUID = 2290135846405611740L;
}
