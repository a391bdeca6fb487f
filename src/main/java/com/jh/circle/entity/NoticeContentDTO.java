package com.jh.circle.entity;

/**
 * One circle notice as the server sends it (GetContentList); the fields are in BaseNoticeContentDTO.
 */
public class NoticeContentDTO extends BaseNoticeContentDTO<TopicParamDTO, NoticeCommentDTO, NoticePraiseDTO, NoticeHotDataDTO> {

	private static final long serialVersionUID = 6280571630421876143L;
}
