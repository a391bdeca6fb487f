package com.jh.common.download;

/**
 * 下载进度和结果，都在主线程回调
 */
public interface DownloadListener {
	void setDownloadedSize(float downloadedSize);

	void setDownAllSize(float downLoadAllSize);

	void failed(String srcUrl, Exception exception);

	void success(String srcUrl, String saveLocation);
}
