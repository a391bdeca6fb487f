package com.jh.square.bean;

import com.jh.circle.entity.TopicParamDTO;

/**
 * 动态的一个话题（#话题#），同圈子的
 */
public class TopicParam extends TopicParamDTO {
}
