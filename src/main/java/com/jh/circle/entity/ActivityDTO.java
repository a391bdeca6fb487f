package com.jh.circle.entity;

import java.util.Date;

/**
 * 活动：主题、图片、起止时间、参加人数和当前用户是否已参加
 */
public class ActivityDTO {

	private String Id;
	private String ActTheme;
	private String ActIconPath;
	private String Logo;
	private String Description;
	/** 0 为已取消 */
	private int ActStatus;
	private int ActType;
	private Date StartTime;
	private Date EndTime;
	private int RankNo;
	private String ExpiresInfo;
	/** 参加人数 */
	private int RCount;
	private boolean IsJoin;

	public String getId() {
		return Id;
	}

	public void setId(String id) {
		Id = id;
	}

	public String getActTheme() {
		return ActTheme;
	}

	public void setActTheme(String actTheme) {
		ActTheme = actTheme;
	}

	public String getActIconPath() {
		return ActIconPath;
	}

	public void setActIconPath(String actIconPath) {
		ActIconPath = actIconPath;
	}

	public String getLogo() {
		return Logo;
	}

	public void setLogo(String logo) {
		Logo = logo;
	}

	public String getDescription() {
		return Description;
	}

	public void setDescription(String description) {
		Description = description;
	}

	public int getActStatus() {
		return ActStatus;
	}

	public void setActStatus(int actStatus) {
		ActStatus = actStatus;
	}

	public int getActType() {
		return ActType;
	}

	public void setActType(int actType) {
		ActType = actType;
	}

	public Date getStartTime() {
		return StartTime;
	}

	public void setStartTime(Date startTime) {
		StartTime = startTime;
	}

	public Date getEndTime() {
		return EndTime;
	}

	public void setEndTime(Date endTime) {
		EndTime = endTime;
	}

	public int getRankNo() {
		return RankNo;
	}

	public void setRankNo(int rankNo) {
		RankNo = rankNo;
	}

	public String getExpiresInfo() {
		return ExpiresInfo;
	}

	public void setExpiresInfo(String expiresInfo) {
		ExpiresInfo = expiresInfo;
	}

	public int getRCount() {
		return RCount;
	}

	public void setRCount(int rCount) {
		RCount = rCount;
	}

	public boolean isIsJoin() {
		return IsJoin;
	}

	public void setIsJoin(boolean isJoin) {
		IsJoin = isJoin;
	}
}
