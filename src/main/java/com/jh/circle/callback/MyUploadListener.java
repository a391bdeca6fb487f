/*
 * Holds an UploadFile.UploadFileInner in a protected field and implements each UploadListener
 * method as an empty body. Subclasses override only the upload events they care about and read the
 * inner field there.
 */
package com.jh.circle.callback;

import com.jh.circle.entity.UploadFile;
import com.jh.common.upload.UploadListener;

public class MyUploadListener implements UploadListener {
	protected UploadFile.UploadFileInner inner;

	public MyUploadListener(UploadFile.UploadFileInner inner) {
		this.inner = inner;
	}

	@Override
	public void setUpAllSize(float Length) {
	}

	@Override
	public void setUploadedSize(float Length) {
	}

	@Override
	public void success(String uploadedFile, String uploadResult) {
	}

	@Override
	public void failed(String error, Exception e) {
	}
}
