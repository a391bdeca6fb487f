package com.jh.square.bean;

/**
 * AddComment 的请求，同圈子的
 */
public class CommentReqDTO extends com.jh.circle.entity.CommentReqDTO {
}
