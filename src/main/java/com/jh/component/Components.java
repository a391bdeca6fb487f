/*
 * Reads assets/components.xml once per load call into two static maps: component name to startup
 * class, and component name to a map of interface to implementation class. The other methods
 * answer lookups from these maps, so load must run first; before that every lookup returns null or
 * false.
 */
package com.jh.component;

import android.content.Context;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import java.io.InputStream;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/**
 * 组件注册表，读取 assets/components.xml：组件名 -> 启动类，组件名 + 接口名 -> 实现类
 */
public class Components {
	private static final String CONFIG = "components.xml";
	/**
	 * Insertion order is kept, so getAppInits returns components in the order the file lists them.
	 */
	private static Map<String, String> appInits = new LinkedHashMap<String, String>();
	private static Map<String, Map<String, String>> impls = new HashMap<String, Map<String, String>>();

	public static synchronized void load(Context context) {
		// Clearing first makes a second load replace the earlier contents instead of merging with
		// them.
		appInits.clear();
		impls.clear();
		try {
			InputStream in = context.getAssets().open(CONFIG);
			Document doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(in);
			in.close();
			NodeList components = doc.getElementsByTagName("component");
			for (int i = 0; i < components.getLength(); i++) {
				Element component = (Element) components.item(i);
				String name = component.getAttribute("name");
				// A repeated component name overwrites the earlier entry but keeps the position of
				// its first appearance.
				appInits.put(name, component.getAttribute("appinit"));
				Map<String, String> map = new HashMap<String, String>();
				// Collects impl elements at any depth under the component.
				NodeList list = component.getElementsByTagName("impl");
				for (int j = 0; j < list.getLength(); j++) {
					Element impl = (Element) list.item(j);
					map.put(impl.getAttribute("interface"), impl.getAttribute("class"));
				}
				impls.put(name, map);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 各组件的启动类，按注册顺序
	 */
	public static Map<String, String> getAppInits() {
		return appInits;
	}

	public static String getImplClass(String component, String interfaceName) {
		Map<String, String> map = impls.get(component);
		return map == null ? null : map.get(interfaceName);
	}

	public static boolean hasComponent(String component) {
		// True even for a component with no impl entries, because an empty map is still stored for
		// it.
		return impls.containsKey(component);
	}

	public static boolean hasGold() {
		return hasComponent("gold");
	}
}
