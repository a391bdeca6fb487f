/*
 * Lazily created singleton holding service addresses read from assets/address.properties;
 * getAddress returns an empty string for missing keys.
 */
package com.jh.common.app.application;

import java.io.InputStream;
import java.util.Properties;

/**
 * 服务地址，读取 assets/address.properties；地址以 '/' 结尾，调用方直接拼接路径
 */
public class AddressConfig {
	private static AddressConfig instance;
	private Properties addresses = new Properties();

	private AddressConfig() {
		try {
			// AppSystem needs a context before the first getInstance; any read error is only
			// printed and leaves the map empty.
			InputStream in = AppSystem.getInstance().getContext().getAssets().open("address.properties");
			addresses.load(in);
			in.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static synchronized AddressConfig getInstance() {
		if (instance == null) {
			instance = new AddressConfig();
		}
		return instance;
	}

	public String getAddress(String key) {
		return addresses.getProperty(key, "");
	}
}
