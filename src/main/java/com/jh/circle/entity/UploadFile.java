/*
 * Tracks a batch of files: a list of UploadFileInner entries that is never null, plus a separate
 * uploadCount integer. Each entry carries a local path, a remote URL, a thumbnail URL and an id
 * generated when the entry is made.
 */
package com.jh.circle.entity;

import com.jh.util.GUID;

import java.util.ArrayList;
import java.util.List;

public class UploadFile {
	private List<UploadFileInner> uploadList;

	/**
	 * Set by callers and not computed from uploadList, so it can differ from the list's size.
	 */
	private int uploadCount;

	/**
	 * The list is created here and never replaced, and there is no setter, so entries are added
	 * through the list that getUploadList returns.
	 */
	public UploadFile() {
		uploadList = new ArrayList<UploadFileInner>();
	}

	public List<UploadFileInner> getUploadList() {
		return uploadList;
	}

	public int getUploadCount() {
		return uploadCount;
	}

	public void setUploadCount(int uploadCount) {
		this.uploadCount = uploadCount;
	}

	/**
	 * Non-static inner class: each entry must be created through an UploadFile instance, as
	 * outer.new UploadFileInner().
	 */
	public class UploadFileInner {
		private String fileThumbUrl;
		/**
		 * Generated once per entry at construction and read-only afterwards, since there is no
		 * setter.
		 */
		private String guid = GUID.getGUID();
		private String fileUrl;
		private String filePath;

		public String getFileThumbUrl() {
			return fileThumbUrl;
		}

		public void setFileThumbUrl(String fileThumbUrl) {
			this.fileThumbUrl = fileThumbUrl;
		}

		public String getGuid() {
			return guid;
		}

		public String getFileUrl() {
			return fileUrl;
		}

		public void setFileUrl(String fileUrl) {
			this.fileUrl = fileUrl;
		}

		public String getFilePath() {
			return filePath;
		}

		public void setFilePath(String filePath) {
			this.filePath = filePath;
		}
	}
}
