/*
 * Follows the same flow as the audio/video publish task but posts to the image publish endpoint.
 * Its reply type has an integer Code and no Data field. doTask fills resultDto. success calls back
 * only with a non-null reply, while fail calls back even when the reply is null.
 */
package com.jh.publish.task;

import com.jh.app.util.BaseTask;
import com.jh.common.bean.ContextDTO;
import com.jh.exception.JHException;
import com.jh.net.JHHttpClient;
import com.jh.publish.domain.PublishContentDto;
import com.jh.publish.utils.Constants;
import com.jh.util.GsonUtil;

/**
 * 发布图文消息
 */
public class PublishImagesTask extends BaseTask {
	private ICallBack<ResultDTO> callBack;
	private PublishContentDto dto;

	private String result;
	private ResultDTO resultDto;

	public PublishImagesTask(PublishContentDto dto,ICallBack<ResultDTO> callBack) {
		this.dto = dto;
		this.callBack = callBack;
	}

	@Override
	public void doTask() throws JHException {
		try {
			JHHttpClient webClient = ContextDTO.getWebClient();
			webClient.setRetryTimes(1);
			String url = Constants.PUBLISH_IMAGE_URL;
			String input = GsonUtil.format(dto);
			result =  webClient.request(url, input);
			// If the request or the parse throws, resultDto stays null, and that null is what fail
			// passes to the callback.
			resultDto = GsonUtil.parseMessage(result, ResultDTO.class);
	        
		} catch (Exception e) {
			e.printStackTrace();
			throw new JHException();
		}
		
	}
	
	@Override
	public void success() {
		super.success();
		if(callBack!=null&&resultDto!=null){
			callBack.success(resultDto);
		}
	}
	
	@Override
	public void fail(String errorMessage) {
		super.fail(errorMessage);
		if(callBack!=null){
			callBack.fail(resultDto);
		}
	}

	public class ResultDTO{
		public int Code;
		public String Message;
		public boolean IsSuccess;
	}
}
