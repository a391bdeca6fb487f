/*
 * Holds one hot-data entry parsed from a notice's HotData list, with its title, text, links,
 * images and app details; every field has a getter and a setter of matching name.
 */
package com.jh.circle.entity;

/**
 * Hot data (recommended article, app or sale) shown with a notice.
 */
public class NoticeHotDataDTO {

	private String Id;
	/**
	 * Kept apart from Id; both are read back unchanged.
	 */
	private String RecommendId;
	private String Title;
	private String Content;
	private String Url;
	/**
	 * ImageUrl and PhotoUrl are separate keys, and nothing here falls back from one to the other.
	 */
	private String ImageUrl;
	private String PhotoUrl;
	private String Label;
	/**
	 * Type and Source are plain ints and read 0 when the JSON leaves them out.
	 */
	private int Type;
	private int Source;
	private String AppName;
	private String AppDownloadUrl;
	/**
	 * Unlike BaseNoticeContentDTO, whose getAppPackageName reads AndroidPackage, the key here is
	 * AppPackageName itself.
	 */
	private String AppPackageName;
	/**
	 * False when the key is missing.
	 */
	private boolean HasTitle;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getRecommendId() {
		return RecommendId;
	}

	public void setRecommendId(String recommendId) {
		RecommendId = recommendId;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getContent() {
		return Content;
	}

	public void setContent(String content) {
		Content = content;
	}

	public String getUrl() {
		return Url;
	}

	public void setUrl(String url) {
		Url = url;
	}

	public String getImageUrl() {
		return ImageUrl;
	}

	public void setImageUrl(String imageUrl) {
		ImageUrl = imageUrl;
	}

	public String getPhotoUrl() {
		return PhotoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		PhotoUrl = photoUrl;
	}

	public String getLabel() {
		return Label;
	}

	public void setLabel(String label) {
		Label = label;
	}

	public int getType() {
		return Type;
	}

	public void setType(int type) {
		Type = type;
	}

	public int getSource() {
		return Source;
	}

	public void setSource(int source) {
		Source = source;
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
		return AppPackageName;
	}

	public void setAppPackageName(String appPackageName) {
		AppPackageName = appPackageName;
	}

	public boolean isHasTitle() {
		return HasTitle;
	}

	public void setHasTitle(boolean hasTitle) {
		HasTitle = hasTitle;
	}
}
