/*
 * Receives a list of HotTopicDTO items returned by the hot topic service.
 */
package com.jh.circle.callback;

import com.jh.circle.entity.HotTopicDTO;

import java.util.List;

public interface IGetHotTopicServiceCallback {
	void getHotTopicService(List<HotTopicDTO> topics);
}
