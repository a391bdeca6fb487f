package com.jh.common.upload;

/**
 * 上传进度与结果
 */
public interface UploadListener {
	void setUpAllSize(float Length);

	void setUploadedSize(float Length);

	/**
	 * @param uploadedFile 本地文件
	 * @param uploadResult 文件服务返回的下载地址
	 */
	void success(String uploadedFile, String uploadResult);

	void failed(String error, Exception e);
}
