/*
 * In-memory store of the stand-in server (see StandInServer): named collections of JSON objects
 * and uploaded files.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Store {
	private final Map<String, List<JsonObject>> collections = new HashMap<String, List<JsonObject>>();
	private final Map<String, byte[]> files = new HashMap<String, byte[]>();

	/** The live list of a collection, created empty on first use; synchronize on it to change it. */
	public synchronized List<JsonObject> list(String name) {
		List<JsonObject> list = collections.get(name);
		if (list == null) {
			list = new ArrayList<JsonObject>();
			collections.put(name, list);
		}
		return list;
	}

	/** Adds one object, or each object of an array. */
	public void add(String name, JsonElement element) {
		List<JsonObject> list = list(name);
		synchronized (list) {
			if (element.isJsonArray()) {
				for (JsonElement e : element.getAsJsonArray()) {
					list.add(e.getAsJsonObject());
				}
			} else {
				list.add(element.getAsJsonObject());
			}
		}
	}

	public synchronized void putFile(String name, byte[] data) {
		files.put(name, data);
	}

	public synchronized byte[] getFile(String name) {
		return files.get(name);
	}
}
