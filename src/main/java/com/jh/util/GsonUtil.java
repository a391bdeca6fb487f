/*
 * Wraps one shared Gson that is built once with the server's date pattern and writes null fields
 * out, and uses it to turn objects into JSON and back. Gson parse failures come out as the
 * unchecked JSONException, which keeps the original cause, so callers catch one type for both
 * single objects and lists.
 */
package com.jh.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

/**
 * JSON 与对象互转；日期统一为 DATE_FORMAT，与服务端一致
 */
public class GsonUtil {
	public static final String DATE_FORMAT = "yyyy-MM-dd HH:mm:ss";
	private static final Gson gson = new GsonBuilder().setDateFormat(DATE_FORMAT).serializeNulls().create();

	/**
	 * 解析失败
	 */
	public static class JSONException extends RuntimeException {
		private static final long serialVersionUID = 1L;

		public JSONException(Throwable cause) {
			super(cause);
		}
	}

	public static String format(Object object) {
		return gson.toJson(object);
	}

	public static String toJson(Object object) {
		return gson.toJson(object);
	}

	public static <T> T parseMessage(String json, Class<T> cls) throws JSONException {
		try {
			return gson.fromJson(json, cls);
		} catch (JsonParseException e) {
			throw new JSONException(e);
		}
	}

	public static <T> List<T> parseList(String json, Class<T> cls) throws JSONException {
		try {
			// Builds the runtime type List<cls>, because with a bare List.class Gson would fill
			// the list with maps instead of cls objects.
			Type type = TypeToken.getParameterized(List.class, cls).getType();
			return gson.fromJson(json, type);
		} catch (JsonParseException e) {
			throw new JSONException(e);
		}
	}
}
