package com.jh.square.bean;

/**
 * 自己动态上的评论或赞（消息提醒），同圈子的
 */
public class NoticeMessage extends com.jh.circle.entity.NoticeMessage {
}
