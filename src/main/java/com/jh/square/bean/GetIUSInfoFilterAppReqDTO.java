package com.jh.square.bean;

/**
 * GetAppIUSInfo 的请求：只取 AppId 这个应用的动态（版块）
 */
public class GetIUSInfoFilterAppReqDTO extends GetIUSInfoReqDTO {
}
