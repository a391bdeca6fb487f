/*
 * Receiver for GetHotDataTask, which calls it from both its success and its fail hook.
 */
package com.jh.square.db.database.callback;

import com.jh.square.bean.HotData;

import java.util.List;

/**
 * 从本地库读出的热点；失败时为 null
 */
public interface IGetLocalHotDataCallback {
	void notifyLocalHotData(List<HotData> list);
}
