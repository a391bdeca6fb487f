/*
 * Single-method receiver for a fetched page of square notices; check for null before use.
 */
package com.jh.square.task.service.callback;

import com.jh.square.bean.NoticeContentDTO;

import java.util.List;

/**
 * 广场动态取回后回调；失败时为 null
 */
public interface IGetSquareCallback {
	void getSquareData(List<NoticeContentDTO> list);
}
