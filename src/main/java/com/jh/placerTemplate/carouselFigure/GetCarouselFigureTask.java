/*
 * Background task that fetches this application's carousel list from the news service. On success
 * it posts the list on the event bus as a CarouselFigureRepEvent.
 */
package com.jh.placerTemplate.carouselFigure;

import com.jh.app.util.BaseTask;
import com.jh.common.app.application.AddressConfig;
import com.jh.common.app.application.AppSystem;
import com.jh.common.bean.ContextDTO;
import com.jh.eventControler.EventControler;
import com.jh.exception.JHException;
import com.jh.templateinterface.event.CarouselFigureRepEvent;
import com.jh.templateinterface.model.CarouselFigureDto;
import com.jh.util.GsonUtil;

import java.util.HashMap;
import java.util.List;

/**
 * 取本应用的轮动图；失败时不发事件，轮动图保持隐藏
 */
public class GetCarouselFigureTask extends BaseTask {
	/**
	 * Appended to the configured NewsAddress base to form the request URL.
	 */
	public static final String PATH = "Jinher.AMP.News.SV.CarouselFigureSV.svc/GetCarouselFigures";
	private List<CarouselFigureDto> figures;

	@Override
	public void doTask() throws JHException {
		HashMap<String, String> req = new HashMap<String, String>();
		req.put("appId", AppSystem.getInstance().getAppId());
		try {
			// The request body is the app id as JSON, sent with the shared web client.
			String json = ContextDTO.getWebClient().request(AddressConfig.getInstance().getAddress("NewsAddress") + PATH,
					GsonUtil.format(req));
			figures = GsonUtil.parseList(json, CarouselFigureDto.class);
		} catch (ContextDTO.UnInitiateException e) {
			throw new JHException(e);
		} catch (GsonUtil.JSONException e) {
			throw new JHException(e);
		}
	}

	@Override
	public void success() {
		// The bus delivers this on the main thread even though the task ran in the background.
		EventControler.getDefault().post(new CarouselFigureRepEvent("", 0, figures));
	}
}
