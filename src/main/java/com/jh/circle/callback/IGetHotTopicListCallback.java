/*
 * Receives a list of HotTopicDTO items once the topic list is ready.
 */
package com.jh.circle.callback;

import com.jh.circle.entity.HotTopicDTO;

import java.util.List;

public interface IGetHotTopicListCallback {
	void notifyHotTopicList(List<HotTopicDTO> topics);
}
