/*
 * Posts a publish-content DTO as JSON to the audio publish endpoint and hands the parsed reply to
 * an ICallBack. doTask makes the request and fills resultDto, and success and fail later read that
 * field. success forwards the reply only when one was parsed. fail forwards the field as it
 * stands, which is null if the request or the parsing threw.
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
 * 发布音视频消息
 */
public class PublishAudiosOrVideosTask extends BaseTask {
	private ICallBack<ResultDTO> callBack;
	private PublishContentDto dto;

	private String result;
	private ResultDTO resultDto;

	public PublishAudiosOrVideosTask(PublishContentDto dto,ICallBack<ResultDTO> callBack) {
		this.dto = dto;
		this.callBack = callBack;
	}

	@Override
	public void doTask() throws JHException {
		try {
			JHHttpClient webClient = ContextDTO.getWebClient();
			// Sets a single retry on the client before the request is sent.
			webClient.setRetryTimes(1);
			String url = Constants.PUBLISH_AUDIO_URL;
			String input = GsonUtil.format(dto);
			result =  webClient.request(url, input);
			resultDto = GsonUtil.parseMessage(result, ResultDTO.class);
	        
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, whether from the network or from parsing, surfaces as a bare
			// JHException, and resultDto is left unset.
			throw new JHException();
		}
		
	}
	
	@Override
	public void success() {
		super.success();
		// A completed task whose parsed reply is null invokes no callback at all.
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
		public String Code;
		public String Data;
		public String Message;
		public boolean IsSuccess;
	}
}
