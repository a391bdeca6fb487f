package com.jh.common.download;

import android.os.Handler;
import android.os.Looper;

import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.exception.JHException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 文件下载：先写临时文件，下载完整后再改名为保存位置，中断的下载不留下残缺文件
 */
public class DownloadService {
	private static DownloadService instance;
	private Handler handler = new Handler(Looper.getMainLooper());

	public static synchronized DownloadService getInstance() {
		if (instance == null) {
			instance = new DownloadService();
		}
		return instance;
	}

	public void executeDownloadTask(String srcUrl, String saveLocation, DownloadListener listener) {
		ConcurrenceExcutor.getInstance().addTask(new DownloadTask(srcUrl, saveLocation, listener));
	}

	private class DownloadTask extends BaseTask {
		private String srcUrl;
		private String saveLocation;
		private DownloadListener listener;
		private Exception exception;

		DownloadTask(String srcUrl, String saveLocation, DownloadListener listener) {
			this.srcUrl = srcUrl;
			this.saveLocation = saveLocation;
			this.listener = listener;
		}

		@Override
		public void doTask() throws JHException {
			File target = new File(saveLocation);
			File temp = new File(saveLocation + ".tmp");
			try {
				target.getParentFile().mkdirs();
				download(temp);
				target.delete();
				if (!temp.renameTo(target)) {
					throw new IOException("rename failed: " + saveLocation);
				}
			} catch (IOException e) {
				temp.delete();
				exception = e;
				throw new JHException(e);
			}
		}

		private void download(File temp) throws IOException {
			HttpURLConnection conn = (HttpURLConnection) new URL(srcUrl).openConnection();
			try {
				conn.setConnectTimeout(30000);
				conn.setReadTimeout(30000);
				int code = conn.getResponseCode();
				if (code != HttpURLConnection.HTTP_OK) {
					throw new IOException("HTTP " + code + " " + srcUrl);
				}
				final float all = conn.getContentLength();
				handler.post(new Runnable() {
					@Override
					public void run() {
						listener.setDownAllSize(all);
					}
				});
				InputStream in = conn.getInputStream();
				OutputStream out = new FileOutputStream(temp);
				try {
					byte[] b = new byte[8192];
					int n;
					long done = 0;
					while ((n = in.read(b)) != -1) {
						out.write(b, 0, n);
						done += n;
						final float size = done;
						handler.post(new Runnable() {
							@Override
							public void run() {
								listener.setDownloadedSize(size);
							}
						});
					}
				} finally {
					out.close();
					in.close();
				}
			} finally {
				conn.disconnect();
			}
		}

		@Override
		public void success() {
			listener.success(srcUrl, saveLocation);
		}

		@Override
		public void fail(String errorMessage) {
			listener.failed(srcUrl, exception);
		}
	}
}
