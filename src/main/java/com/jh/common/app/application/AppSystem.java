/*
 * Eagerly created singleton holding the application context and values derived from it. setContext
 * must run before the other methods, which all read the context. The app id comes from the first
 * appId element in assets/appId.xml and is cached once found; a null result is read again on the
 * next call.
 */
package com.jh.common.app.application;

import android.content.Context;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

import java.io.File;
import java.io.InputStream;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 应用全局信息：上下文、appId（assets/appId.xml）、应用目录、包名
 */
public class AppSystem {
	private static AppSystem instance = new AppSystem();
	private Context context;
	private String appId;

	public static AppSystem getInstance() {
		return instance;
	}

	public void setContext(Context context) {
		// Prefers the application context, so an Activity passed in is not kept for the whole app
		// lifetime.
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	public Context getContext() {
		return context;
	}

	public String getAppId() {
		if (appId == null) {
			appId = readXMLFromAssets("appId.xml", "appId");
		}
		return appId;
	}

	public String getPackageName() {
		return context.getPackageName();
	}

	/**
	 * 应用文件目录，以分隔符结尾
	 */
	public String getAppDirPath() {
		// External app files directory when available, internal files directory otherwise.
		File dir = context.getExternalFilesDir(null);
		if (dir == null) {
			dir = context.getFilesDir();
		}
		return dir.getAbsolutePath() + "/";
	}

	/**
	 * 读取 assets 中 xml 文件里第一个 tag 节点的文本，没有时返回 null
	 */
	public String readXMLFromAssets(String fileName, String tag) {
		try {
			InputStream in = context.getAssets().open(fileName);
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			in.close();
			NodeList list = doc.getElementsByTagName(tag);
			if (list.getLength() > 0) {
				// Only the first matching element is used, trimmed; any parse or I/O error is
				// printed and gives null.
				return list.item(0).getTextContent().trim();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
