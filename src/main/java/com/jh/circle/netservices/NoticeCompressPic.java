/*
 * Compresses a set of local pictures before a notice is posted and passes the compressed paths to
 * the callback. doTask compresses each path in order and appends each result to upPicPath; success
 * hands that list to the callback.
 */
package com.jh.circle.netservices;

import com.jh.app.util.BaseTask;
import com.jh.circle.callback.ITaskCallBack;
import com.jh.circle.common.FileUtils;
import com.jh.exception.JHException;

import java.util.ArrayList;
import java.util.List;

/**
 * 发表公告的时候压缩图片任务 
 */
public class NoticeCompressPic extends BaseTask {

	private List<String> upPicPath = new ArrayList<String>();
    private ITaskCallBack callback;
    private String[] urls;
	public NoticeCompressPic(ITaskCallBack callback, String... urls) {
		this.urls = urls;
		this.callback = callback;
	}
	@Override
	public void doTask() throws JHException {
		for (int i = 0; i < urls.length; i++) {
			String picPath = urls[i];
			// Results keep the order of the input paths, and whatever compressPic returns is added
			// unchanged.
			upPicPath.add(FileUtils.compressPic(picPath));
		}
	}
	/**
	 * Failure reaches the callback, so the caller learns that compression failed.
	 */
	@Override
	public void fail(String errorMessage) {
		super.fail(errorMessage);
		if(callback!=null){
			callback.fail();
		}
	}
	@Override
	public void success() {
		super.success();
		if(callback!=null){
			callback.success(upPicPath);
		}
	}

}
