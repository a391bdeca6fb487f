package com.jh.common.download;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;

/**
 * 应用下载：交给系统下载，进度显示在通知栏
 */
public class AppDownLoader {
	private Context context;

	public AppDownLoader(Context context) {
		this.context = context;
	}

	public void downLoadAppOnNotify(String url, String mimeType) {
		DownloadManager dm = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
		DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
		request.setMimeType(mimeType);
		request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
		dm.enqueue(request);
	}
}
