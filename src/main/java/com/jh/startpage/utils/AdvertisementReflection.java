/*
 * Static bridge to an optional start-page advertising component. Each public method looks the
 * implementation up again in ImplerControl by component and interface name and forwards the call
 * to IStartPageAdvertise when one is found. When none is found the calls do nothing; the loader
 * also prints to standard output and returns null. hasAdvertisement lets a caller check first.
 */
package com.jh.startpage.utils;

import android.app.Activity;
import android.view.View;
import android.widget.RelativeLayout;

import com.jh.component.getImpl.ImplerControl;
import com.jinhe.publicAdvertisementInterface.bean.AdvertiseResponseDTO;
import com.jinhe.publicAdvertisementInterface.interfaces.AdvertiseShow;
import com.jinhe.publicAdvertisementInterface.interfaces.IStartPageAdvertise;

/**
 * 通过组件注册表取广告组件；没有广告组件时各方法什么也不做
 */
public class AdvertisementReflection {
	/**
	 * Registry keys; they must match the names under which the advertising component registers its
	 * implementation.
	 */
	private static final String COMPONENT = "advertisement";
	private static final String INTERFACE = "IStartPageAdvertise";

	/**
	 * The cast assumes whatever is registered under these names implements IStartPageAdvertise;
	 * anything else throws ClassCastException here.
	 */
	private static IStartPageAdvertise getAdvertise() {
		return (IStartPageAdvertise) ImplerControl.getInstance().getImpl(COMPONENT, INTERFACE, null);
	}

	/**
	 * 是否有广告组件
	 */
	public static boolean hasAdvertisement() {
		// Runs a full registry lookup on every call; nothing is cached.
		return getAdvertise() != null;
	}

	/**
	 * 加载启动页广告，返回广告控件；没有广告组件时返回 null
	 */
	public static RelativeLayout executeStartLoadAdvertiseAndSetAdvertiseShow(Activity activity,
			RelativeLayout advertiseView, AdvertiseShow advertiseShow, View.OnClickListener onClickListener) {
		// Callers must handle the null result, which is returned whenever no component is found.
		IStartPageAdvertise advertise = getAdvertise();
		if (advertise != null) {
			return advertise.startLoadAdvertise(activity, advertiseView, advertiseShow, onClickListener);
		}
		System.out.println("--AdvertisementReflection.java executeStartLoadAdvertiseAndSetAdvertiseShow error");
		return null;
	}

	/**
	 * 上报广告点击
	 */
	public static void executeClickAdvertise(RelativeLayout advertiseView) {
		IStartPageAdvertise advertise = getAdvertise();
		if (advertise != null) {
			advertise.clickAdvertise(advertiseView);
		}
	}

	/**
	 * 用加载到的广告数据填充广告控件
	 */
	public static void executeFillDataByFirstPage(RelativeLayout advertiseView, AdvertiseResponseDTO dto,
			String traceInfo) {
		IStartPageAdvertise advertise = getAdvertise();
		if (advertise != null) {
			advertise.fillDataByFirstPage(advertiseView, dto, traceInfo);
		}
	}

	/**
	 * 上报广告已浏览
	 */
	public static void executeBrowseAdvertise(RelativeLayout advertiseView, int browseTime) {
		IStartPageAdvertise advertise = getAdvertise();
		if (advertise != null) {
			// browseTime is passed unchanged, and its unit is whatever the component expects.
			advertise.browseAdvertise(advertiseView, browseTime);
		}
	}
}
