/*
 * Reads the format configuration from the application's assets and maps each format name to a
 * Format holding its screen class name.
 */
package com.jh.component.format;

import com.jh.common.app.application.AppSystem;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.HashMap;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 读取版式配置 assets/format.xml：版式名 -> 首页界面类
 */
public class FormatConfigLoader {
	private static final String CONFIG = "format.xml";

	public static FormatConfigLoader newInstance() {
		return new FormatConfigLoader();
	}

	/**
	 * Reads the file again on each call, using the context from AppSystem. A repeated name keeps
	 * the last entry. A missing attribute gives an empty string. On any error, the formats read so
	 * far are returned, which may be an empty map.
	 */
	public HashMap<String, Format> getFormats() {
		HashMap<String, Format> formats = new HashMap<String, Format>();
		try {
			InputStream in = AppSystem.getInstance().getContext().getAssets().open(CONFIG);
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			in.close();
			NodeList list = doc.getElementsByTagName("format");
			for (int i = 0; i < list.getLength(); i++) {
				Element format = (Element) list.item(i);
				formats.put(format.getAttribute("name"), new Format(format.getAttribute("activity")));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return formats;
	}
}
