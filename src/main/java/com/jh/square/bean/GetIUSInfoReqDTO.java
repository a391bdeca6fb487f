package com.jh.square.bean;

import com.jh.circle.entity.GetReCommendsReqDTO;

/**
 * GetAllIUSInfo 的请求：AppId、Packet 和分页 Param（GetIUSInfoParam），同圈子的推荐列表请求
 */
public class GetIUSInfoReqDTO extends GetReCommendsReqDTO {
}
