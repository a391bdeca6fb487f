/*
 * Binds the generic notice base class to the square's own topic, comment, praise and hot-data
 * types.
 */
package com.jh.square.bean;

import com.jh.circle.entity.BaseNoticeContentDTO;

/**
 * 广场的一条动态：字段同圈子的动态，列表里是广场自己的话题、评论、赞和热点
 */
public class NoticeContentDTO extends BaseNoticeContentDTO<TopicParam, NoticeCommentDTO, NoticePraiseDTO, HotData> {

	private static final long serialVersionUID = -4517903386632270218L;

	/**
	 * These two overrides give the base class the concrete classes for submitted and shared Data
	 * payloads.
	 */
	@Override
	protected Class<DataSubmit> submitClass() {
		return DataSubmit.class;
	}

	@Override
	protected Class<DataShare> shareClass() {
		return DataShare.class;
	}
}
