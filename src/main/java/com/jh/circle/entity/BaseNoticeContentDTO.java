/*
 * Carries one notice between the server JSON, Java serialization and the list UI, with its topics,
 * comments, praises and hot data typed by the subclass's generic arguments. Parsing fills the
 * capitalised fields directly, while the transient fields are worked out on the client and are
 * left out of Java serialization. Data is a raw JSON string that setDataObj turns into a
 * DataSubmit or DataShare by looking at Source, so Source must already be set when it is called.
 * The image getters split the comma-separated URL fields for display.
 */
package com.jh.circle.entity;

import android.text.TextUtils;

import com.jh.util.GsonUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * One notice as the server sends it (GetContentList, GetAllIUSInfo); the capitalised fields are the
 * JSON keys. Several getters are aliases over one field, as in NoticePraiseDTO. The element types of
 * the lists are the part's own (circle: NoticeContentDTO, square: com.jh.square.bean.NoticeContentDTO).
 */
public class BaseNoticeContentDTO<T extends TopicParamDTO, C extends NoticeCommentDTO, P extends NoticePraiseDTO, H extends NoticeHotDataDTO>
		implements Serializable {

	/**
	 * Kept fixed so notices serialized earlier still deserialize; NoticeContentDTO declares the
	 * same value.
	 */
	private static final long serialVersionUID = 6280571630421876143L;

	/** Source of an original post written in this circle (not a link or share). */
	public static final int SOURCE_SUBMIT = 9;

	private String Id;
	private String UserId;
	private String UserName;
	private String UserIcon;
	private String Content;
	/**
	 * Key SubTime, exposed as getSendTime / setSendTime.
	 */
	private Date SubTime;
	private String PhotoUrl;
	/**
	 * Read by getThumPhotoUrl and preferred over PhotoUrl in getContentImages.
	 */
	private String SmPhotoUrl;
	private String ParentId;
	private boolean HasMoreComment;
	private int NoticeType;
	private int TopicSource;
	private int Source;
	private String AppId;
	private String AppName;
	private String AppDownloadUrl;
	/**
	 * Exposed as getAppPackageName / setAppPackageName.
	 */
	private String AndroidPackage;
	private String Packet;
	private String Label;
	/**
	 * No setter, so only parsing fills it; it reads 0 when the key is absent.
	 */
	private int AppType;
	/**
	 * Raw JSON text, never parsed here on its own; setDataObj parses a string passed to it into
	 * dataObj.
	 */
	private String Data;
	/**
	 * Like Title and AppType this has no setter and stays null unless the JSON carries it.
	 */
	private String CommentTitle;
	private String Url;
	private String Title;
	private int SendStatus;
	private List<T> Topic;
	private List<C> Comment;
	private List<P> Support;
	private List<H> HotData;
	/** Local only: "x minutes ago", whether the current user wrote it, Data parsed. */
	private transient String dateString;
	private transient boolean mime;
	/**
	 * The DataSubmit or DataShare instance from the last setDataObj call, or null.
	 */
	private transient Object dataObj;
	private transient boolean showDate;
	private transient String[] dateShow;

	/**
	 * Same field as getNoticeId; setting either changes both.
	 */
	public String getId() {
		return Id;
	}

	public String getNoticeId() {
		return Id;
	}

	public void setNoticeId(String noticeId) {
		Id = noticeId;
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

	/**
	 * Same field as getUserPhotoUrl; setting either changes both.
	 */
	public String getUserIcon() {
		return UserIcon;
	}

	public String getUserPhotoUrl() {
		return UserIcon;
	}

	public void setUserPhotoUrl(String userPhotoUrl) {
		UserIcon = userPhotoUrl;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public Date getSendTime() {
		return SubTime;
	}

	public void setSendTime(Date sendTime) {
		SubTime = sendTime;
	}

	public String getPhotoUrl() {
		return PhotoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		PhotoUrl = photoUrl;
	}

	public String getThumPhotoUrl() {
		return SmPhotoUrl;
	}

	public void setThumPhotoUrl(String thumPhotoUrl) {
		SmPhotoUrl = thumPhotoUrl;
	}

	/**
	 * 列表里显示的小图：缩略图，没有时用原图（逗号分隔）
	 */
	public String[] getContentImages() {
		// Example: SmPhotoUrl "" and PhotoUrl "a.jpg,b.jpg" give {"a.jpg","b.jpg"}.
		String urls = TextUtils.isEmpty(SmPhotoUrl) ? PhotoUrl : SmPhotoUrl;
		// Returns an empty array, not null, when both fields are empty, so callers can loop
		// without a check; split drops trailing empty pieces, so "a.jpg," yields one URL.
		return TextUtils.isEmpty(urls) ? new String[0] : urls.split(",");
	}

	/**
	 * 原图地址；没有原图时为 null
	 */
	public String[] getPhotoImages() {
		// Unlike getContentImages this returns null rather than an empty array, so callers must
		// check for null before reading the length.
		return TextUtils.isEmpty(PhotoUrl) ? null : PhotoUrl.split(",");
	}

	public String getParentId() {
		return ParentId;
	}

	public void setParentId(String parentId) {
		ParentId = parentId;
	}

	public boolean isHasMoreComment() {
		return HasMoreComment;
	}

	public void setHasMoreComment(boolean hasMoreComment) {
		HasMoreComment = hasMoreComment;
	}

	public int getNoticeType() {
		return NoticeType;
	}

	public void setNoticeType(int noticeType) {
		NoticeType = noticeType;
	}

	public int getTopicSource() {
		return TopicSource;
	}

	public void setTopicSource(int topicSource) {
		TopicSource = topicSource;
	}

	public int getSource() {
		return Source;
	}

	public void setSource(int source) {
		Source = source;
	}

	public String getAppId() {
		return AppId;
	}

	public void setAppId(String appId) {
		AppId = appId;
	}

	public String getAppName() {
		return AppName;
	}

	public void setAppName(String appName) {
		AppName = appName;
	}

	public String getAppDownloadUrl() {
		return AppDownloadUrl;
	}

	public void setAppDownloadUrl(String appDownloadUrl) {
		AppDownloadUrl = appDownloadUrl;
	}

	public String getAppPackageName() {
		return AndroidPackage;
	}

	public void setAppPackageName(String appPackageName) {
		AndroidPackage = appPackageName;
	}

	public String getPacket() {
		return Packet;
	}

	public void setPacket(String packet) {
		Packet = packet;
	}

	public int getAppType() {
		return AppType;
	}

	public String getLabel() {
		return Label;
	}

	public void setLabel(String label) {
		Label = label;
	}

	public String getData() {
		return Data;
	}

	public void setData(String data) {
		Data = data;
	}

	public Object getDataObj() {
		return dataObj;
	}

	/**
	 * Data 是 JSON 串：原创贴（Source 9）为 DataSubmit，其余为分享 DataShare；空串或解析失败时为 null
	 */
	public void setDataObj(String data) {
		// Cleared first so an empty string or a failed parse never leaves an earlier object
		// behind.
		dataObj = null;
		if (TextUtils.isEmpty(data)) {
			return;
		}
		try {
			// Source is read at call time, so it must be set before this call; changing Source
			// later does not parse Data again.
			if (Source == SOURCE_SUBMIT) {
				dataObj = GsonUtil.parseMessage(data, submitClass());
			} else {
				dataObj = GsonUtil.parseMessage(data, shareClass());
			}
		} catch (GsonUtil.JSONException e) {
			e.printStackTrace();
		}
	}

	/** Data 解析成的类；广场用它自己的 */
	protected Class<? extends DataSubmit> submitClass() {
		return DataSubmit.class;
	}

	/**
	 * Paired with submitClass; both hooks are consulted on every setDataObj call, so an override
	 * takes effect without storing anything.
	 */
	protected Class<? extends DataShare> shareClass() {
		return DataShare.class;
	}

	public String getCommentTitle() {
		return CommentTitle;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public String getTitle() {
		return Title;
	}

	public int getSendStatus() {
		return SendStatus;
	}

	public void setSendStatus(int sendStatus) {
		SendStatus = sendStatus;
	}

	public List<T> getTopic() {
		return Topic;
	}

	public void setTopic(List<T> topic) {
		Topic = topic;
	}

	/**
	 * Same field as getComment; setting either changes both.
	 */
	public List<C> getComments() {
		return Comment;
	}

	public List<C> getComment() {
		return Comment;
	}

	public void setComments(List<C> comments) {
		Comment = comments;
	}

	/**
	 * Same field as getSupport.
	 */
	public List<P> getPraises() {
		return Support;
	}

	public List<P> getSupport() {
		return Support;
	}

	public void setPraises(List<P> praises) {
		Support = praises;
	}

	public List<H> getHotData() {
		return HotData;
	}

	public void setHotData(List<H> hotData) {
		HotData = hotData;
	}

	public String getDateString() {
		return dateString;
	}

	/**
	 * Set by the caller, not worked out from SubTime here; null until set.
	 */
	public void setDateString(String dateString) {
		this.dateString = dateString;
	}

	public void setMime(boolean mime) {
		this.mime = mime;
	}

	/** The personal feed's date label: shown on the first notice of each day. */
	public boolean isShowDate() {
		return showDate;
	}

	public void setShowDate(boolean showDate) {
		this.showDate = showDate;
	}

	public String[] getDateShow() {
		return dateShow;
	}

	public void setDateShow(String[] dateShow) {
		this.dateShow = dateShow;
	}
}
