/*
 * Receives the NoticeContentDTO that a comment is sent for.
 */
package com.jh.circle.callback;

import com.jh.circle.entity.NoticeContentDTO;

public interface ISendComment {
	 public void send(NoticeContentDTO notice);
}
