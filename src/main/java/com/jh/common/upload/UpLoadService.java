/*
 * Uploads a local file to the file service on a ConcurrenceExcutor task, making at most two
 * attempts, and hands progress and the service's trimmed text answer to an UploadListener. The
 * shared instance keeps the service URL, which must be set before executeRetryUploadTask, because
 * each task reads it once when queued. stopUpload marks a path in the stopped set so that its
 * final success or failure callback is skipped. Each stop mark is used up by the next callback for
 * that path, or cleared when the same path is uploaded again.
 */
package com.jh.common.upload;

import com.jh.app.util.BaseTask;
import com.jh.app.util.ConcurrenceExcutor;
import com.jh.exception.JHException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

/**
 * 文件上传：请求体即文件内容，fileName 参数带扩展名，文件服务返回下载地址（纯文本）；
 * success/failed 在主线程回调，进度在上传线程回调
 */
public class UpLoadService {
	/**
	 * Created lazily by the synchronized getInstance, so all callers share one URL setting and one
	 * stopped set.
	 */
	private static UpLoadService instance;
	private String UPLOAD_SERVICE_URL;
	/** 下载地址前缀（文件服务的回答已是完整的下载地址） */
	private String downloadPREFIX;
	/** 已停止的上传，结束时不再回调 */
	private Set<String> stopped = Collections.synchronizedSet(new HashSet<String>());

	public static synchronized UpLoadService getInstance() {
		if (instance == null) {
			instance = new UpLoadService();
		}
		return instance;
	}

	public void setUPLOAD_SERVICE_URL(String url) {
		UPLOAD_SERVICE_URL = url;
	}

	public void setDownloadPREFIX(String prefix) {
		downloadPREFIX = prefix;
	}

	/**
	 * 上传 path 的文件，失败时再试一次
	 *
	 * @param suffix 带扩展名的文件名
	 */
	public void executeRetryUploadTask(final String path, final String suffix, String guid,
			final UploadListener listener) {
		// Drops any stop mark left from an earlier upload of this path, so the new upload still
		// reports its result.
		stopped.remove(path);
		// Takes the URL now, so setting a new URL later does not change tasks already queued.
		final String url = UPLOAD_SERVICE_URL;
		ConcurrenceExcutor.getInstance().addTask(new BaseTask() {
			private String result;
			private Exception error;

			@Override
			public void doTask() throws JHException {
				// The loop stops once result is non-null. For example, if the first attempt throws
				// an IOException and the second returns a link, result holds the link and success
				// runs, even though error still holds the first exception. Other exception types
				// are not caught here.
				for (int i = 0; i < 2 && result == null; i++) {
					try {
						result = upload(url, path, suffix, listener);
					} catch (IOException e) {
						error = e;
					}
				}
				// Both attempts failed, and error holds the last IOException for the failed
				// callback.
				if (result == null) {
					setSuccessFlag(false);
				}
			}

			@Override
			public void success() {
				// remove returns true only when the path was stopped. In that case the mark is
				// used up and the listener is not called.
				if (!stopped.remove(path)) {
					listener.success(path, result);
				}
			}

			@Override
			public void fail(String errorMessage) {
				if (!stopped.remove(path)) {
					listener.failed(path, error);
				}
			}
		});
	}

	/**
	 * Only the callbacks are skipped; the transfer itself goes on.
	 */
	public void stopUpload(String path) {
		stopped.add(path);
	}

	private String upload(String url, String path, String suffix, UploadListener listener)
			throws IOException {
		File file = new File(path);
		// For a missing file the size is 0. FileInputStream then throws FileNotFoundException,
		// which counts as a failed attempt.
		listener.setUpAllSize(file.length());
		HttpURLConnection conn = (HttpURLConnection) new URL(url + "?fileName="
				+ URLEncoder.encode(suffix, "UTF-8")).openConnection();
		try {
			conn.setDoOutput(true);
			conn.setRequestMethod("POST");
			conn.setRequestProperty("Content-Type", "application/octet-stream");
			OutputStream out = conn.getOutputStream();
			InputStream in = new FileInputStream(file);
			byte[] b = new byte[8192];
			int n;
			long sent = 0;
			while ((n = in.read(b)) != -1) {
				out.write(b, 0, n);
				sent += n;
				// Reports the total sent so far after each chunk. A 20000-byte file reports 8192,
				// 16384 and then 20000.
				listener.setUploadedSize(sent);
			}
			in.close();
			out.close();
			// A status other than 200 is an IOException, so the caller tries again.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " " + url);
			}
			InputStream res = conn.getInputStream();
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			while ((n = res.read(b)) != -1) {
				buffer.write(b, 0, n);
			}
			res.close();
			return buffer.toString("UTF-8").trim();
		} finally {
			// The connection is closed on success and on error alike.
			conn.disconnect();
		}
	}
}
