/*
 * Request body for publishing content: an outer object whose only field, arg, carries a ReqDto.
 * That ReqDto holds the app and user identity, client type, name, body or id, media type and
 * address, cover, tags, an image list and three NewsPart values. ReqDto and its ImageBean are
 * inner, non-static classes, so each instance is bound to an enclosing object. A ReqDto is created
 * with dto.new ReqDto() and an ImageBean with req.new ImageBean(). Values are stored exactly as
 * given; nothing here validates, converts or derives any of them.
 */
package com.jh.publish.domain;

import java.util.List;

/**
 *发表视频请求数据
 *
 */
public class PublishContentDto {
	/**
	 * Null until setArg is called; the outer object carries nothing else.
	 */
	private ReqDto  arg;
	
	public ReqDto getArg() {
		return arg;
	}

	public void setArg(ReqDto arg) {
		this.arg = arg;
	}
	public class ReqDto{
		/**封面地址*/
		private String CoverUrl;
		/**视频名字*/
		private String MediaFileName;
		/**时长（秒）*/
		private int Seconds;
		/**文件的大小*/
		private int MediaFileSize;
		/**注册 1 登陆 0*/
		private int Identity;
		
		
		
		/** 应用id*/
		private String AppId;
		/** 用户id*/
		private String UserId;
		/**用户名称*/
		private String UserName;
		/**1 匿名用户, 0 登录用户*/
		private int IsAnonymousUser;
		/**客户端类型（ 1为 ipad  2 为 iphone   3 为 android  4 web  5 为wechat   6 为 pro）*/
		private int ClientType;
		/**content 名称*/
		private String Name;
		/**html正文或者是url id 当为 PA_PIC 1	为多图文promsg PA_VIDEO 2     为视频promsg PA_AUDIO 3    为音频promsg*/
		private String Html;
		/**媒体类型 2   为视频promsg 1	为多图文promsg*/
		private int    MediaType;
		/**media的地址 多图文为localbalid  视频为video地址*/
		private String MediaUrl;
		/**文章组织id*/
		private String OrgId;
		/**
		 * Public, unlike every other field, so it can be read or replaced without the accessors;
		 * getTags and setTags pass the same list reference in and out.
		 */
		public List<String>  Tags;
		/**图片的列表*/
		private List<ImageBean> PicList;
		
		/**
		 * Carried through unchanged; nothing in this class reads or combines these three values.
		 */
		private String NewsPartParentId;
		private String NewsPartId;
		private int NewsPartType;
		
		
		
		public String getCoverUrl() {
			return CoverUrl;
		}
		public void setCoverUrl(String coverUrl) {
			CoverUrl = coverUrl;
		}
		public String getMediaFileName() {
			return MediaFileName;
		}
		public void setMediaFileName(String mediaFileName) {
			MediaFileName = mediaFileName;
		}
		public int getIdentity() {
			return Identity;
		}
		public void setIdentity(int identity) {
			Identity = identity;
		}
		/**
		 * An int tops out at 2,147,483,647, so only sizes below that fit.
		 */
		public int getMediaFileSize() {
			return MediaFileSize;
		}
		public void setMediaFileSize(int mediaFileSize) {
			MediaFileSize = mediaFileSize;
		}
		/**
		 * As an int it holds whole seconds only.
		 */
		public int getSeconds() {
			return Seconds;
		}
		public void setSeconds(int seconds) {
			Seconds = seconds;
		}
		public String getOrgId() {
			return OrgId;
		}
		public void setOrgId(String orgId) {
			OrgId = orgId;
		}
		public List<String> getTags() {
			return Tags;
		}
		public void setTags(List<String> tags) {
			Tags = tags;
		}
		/**
		 * Each element is an ImageBean, which can only be created from an existing ReqDto
		 * instance.
		 */
		public List<ImageBean> getPicList() {
			return PicList;
		}
		public void setPicList(List<ImageBean> picList) {
			PicList = picList;
		}
		public String getAppId() {
			return AppId;
		}
		public void setAppId(String appId) {
			AppId = appId;
		}
		public String getUserId() {
			return UserId;
		}
		public void setUserId(String userId) {
			UserId = userId;
		}
		public String getUserName() {
			return UserName;
		}
		public void setUserName(String userName) {
			UserName = userName;
		}
		public int getIsAnonymousUser() {
			return IsAnonymousUser;
		}
		public void setIsAnonymousUser(int isAnonymousUser) {
			IsAnonymousUser = isAnonymousUser;
		}
		public int getClientType() {
			return ClientType;
		}
		public void setClientType(int clientType) {
			ClientType = clientType;
		}
		public String getName() {
			return Name;
		}
		public void setName(String name) {
			Name = name;
		}
		public String getHtml() {
			return Html;
		}
		public void setHtml(String html) {
			Html = html;
		}
		public int getMediaType() {
			return MediaType;
		}
		public void setMediaType(int mediaType) {
			MediaType = mediaType;
		}
		public String getMediaUrl() {
			return MediaUrl;
		}
		public void setMediaUrl(String mediaUrl) {
			MediaUrl = mediaUrl;
		}
		
		public String getNewsPartParentId() {
			return NewsPartParentId;
		}
		public void setNewsPartParentId(String newsPartParentId) {
			NewsPartParentId = newsPartParentId;
		}
		public String getNewsPartId() {
			return NewsPartId;
		}
		public void setNewsPartId(String newsPartId) {
			NewsPartId = newsPartId;
		}
		public int getNewsPartType() {
			return NewsPartType;
		}
		public void setNewsPartType(int newsPartType) {
			NewsPartType = newsPartType;
		}
		/**
		 * 图片的bean
		 *
		 */
		public class ImageBean{
			/**图片说明*/
			private String ImgDesc;
			/**图片的地址*/
			private String ImgUrl;
			/**是否为封面*/
			private int  Cover;
			public String getImgUrl() {
				return ImgUrl;
			}
			public void setImgUrl(String imgUrl) {
				ImgUrl = imgUrl;
			}
			public String getImgDesc() {
				return ImgDesc;
			}
			public void setImgDesc(String imgDesc) {
				ImgDesc = imgDesc;
			}
			/**
			 * Stored as an int, not a boolean, so any integer is accepted here.
			 */
			public int getCover() {
				return Cover;
			}
			public void setCover(int cover) {
				Cover = cover;
			}
			
		}
	}

}
