/*
 * Holds one attachment's state through compression and upload: the original path, the path of the
 * file actually sent (a compressed copy or the original itself), a GUID-based file name, the
 * server path returned after upload, plus pixel size, status, type, progress and a failure flag.
 * CompressImageUtill2 creates these beans and fills the paths, size and failure flag. The
 * remaining fields are plain setters for other code to update. Equality and hashing follow
 * localPath, so two beans for the same source file count as one in sets and maps.
 */
package com.jh.publish.domain;

import android.view.View;

import com.jh.publish.view.PublishPicView;

import java.io.Serializable;

/**
 * 压缩image bean
 *
 */
public class CompressImageBean implements Serializable{
	
	/**项目原始图片路径*/
	private String localPath;
	/**项目.jpg压缩后的路径*/
	private String localPath_temp;
	/**以guid命名的文件名*/
	private String localPath_guid;
	/**上传返回的路径*/
	private String uploadPath;
	
	/**描述文字*/
	private String detail;
	/**上传过程中的状态*/
	private PublishPicView.UploadStatus uploadStatus;
	/**是上传过程中的视频还是图片*/
	private PublishPicView.PublishAttachType uploadType;
	/**图片宽度*/
	private int width;
	/**图片高度*/
	private int height;
	/**
	 * Callback that receives a View; the bean only stores it and never calls it.
	 */
	private OnChangeProgress onChangeProgress;
	
	private String uploadMVPPath;
	private String MVPImageUrl;
	
	/**是否失败*/
	private boolean isfailed;
	/**上传进度*/
	private int progress;
	
	/**
	 * Fixed version for Java serialization; changing it makes streams written with the old value
	 * fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = 5890369930070436701L;
	
	public String getUploadMVPPath() {
		return uploadMVPPath;
	}
	public void setUploadMVPPath(String uploadMVPPath) {
		this.uploadMVPPath = uploadMVPPath;
	}
	public String getMVPImageUrl() {
		return MVPImageUrl;
	}
	public void setMVPImageUrl(String mVPImageUrl) {
		MVPImageUrl = mVPImageUrl;
	}
	
	public PublishPicView.UploadStatus getUploadStatus() {
		return uploadStatus;
	}
	public void setUploadStatus(PublishPicView.UploadStatus uploadStatus) {
		this.uploadStatus = uploadStatus;
	}
	public PublishPicView.PublishAttachType getUploadType() {
		return uploadType;
	}
	public void setUploadType(PublishPicView.PublishAttachType uploadType) {
		this.uploadType = uploadType;
	}
	public String getUploadPath() {
		return uploadPath;
	}
	public void setUploadPath(String uploadPath) {
		this.uploadPath = uploadPath;
	}
	public OnChangeProgress getOnChangeProgress() {
		return onChangeProgress;
	}
	public void setOnChangeProgress(OnChangeProgress onChangeProgress) {
		this.onChangeProgress = onChangeProgress;
	}
	
	public String getDetail() {
		return detail;
	}
	public void setDetail(String detail) {
		this.detail = detail;
	}
	public int getProgress() {
		return progress;
	}
	public void setProgress(int progress) {
		this.progress = progress;
	}
	/**
	 * Set by CompressImageUtill2 when decoding or writing fails; the paths are still filled in, so
	 * localPath_temp may name a file that was never written or was removed.
	 */
	public boolean isIsfailed() {
		return isfailed;
	}
	public void setIsfailed(boolean isfailed) {
		this.isfailed = isfailed;
	}
	public String getLocalPath() {
		return localPath;
	}
	public void setLocalPath(String localPath) {
		this.localPath = localPath;
	}
	public String getLocalPath_temp() {
		return localPath_temp;
	}
	public void setLocalPath_temp(String localPath_temp) {
		this.localPath_temp = localPath_temp;
	}
	public String getLocalPath_guid() {
		return localPath_guid;
	}
	public void setLocalPath_guid(String localPath_guid) {
		this.localPath_guid = localPath_guid;
	}
	
	public int getWidth() {
		return width;
	}
	public void setWidth(int width) {
		this.width = width;
	}
	public int getHeight() {
		return height;
	}
	public void setHeight(int height) {
		this.height = height;
	}
	@Override
	public String toString() {
		// Leaves out progress, the failure flag, the callback and the two MVP fields, so log
		// output does not show them.
		return "CompressImageBean [localPath=" + localPath
				+ ", localPath_temp=" + localPath_temp + ", localPath_guid="
				+ localPath_guid + ", uploadPath=" + uploadPath + ", detail="
				+ detail + ", uploadStatus=" + uploadStatus + ", uploadType="
				+ uploadType + ", width=" + width + ", height=" + height + "]";
	}
	
	@Override
	public boolean equals(Object o) {
		if (o instanceof CompressImageBean) {
			CompressImageBean c = (CompressImageBean) o;
			// A non-null localPath decides equality by string content: two beans built from
			// "/sd/a.jpg" are equal even if their upload state differs.
			if (this.localPath != null) {
				return this.localPath.equals(c.getLocalPath());
			}
		}
		// Reached for other types, for null and when localPath is null; Object.equals is true only
		// for this very instance.
		return super.equals(o);
	}
	/**
	 * Matches equals: the localPath's hash, or the identity hash when localPath is null.
	 */
	@Override
	public int hashCode() {
		return localPath != null ? localPath.hashCode() : super.hashCode();
	}
	public interface OnChangeProgress {
		public void onChangeProgress(View view);
	}
	
}
