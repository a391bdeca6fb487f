/*
 * Stand-in for the ZPH hub activity service: the circle's activity list (see StandInServer).
 * Activities are created by no screen of the app; they go into the store's "activities"
 * collection through /admin/add (objects with the keys of the app's ActivityDTO). A user's
 * joins are read from the "activityJoiners" collection (ActId, UserId).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class CircleActivityRoutes {
	static final String ACTIVITIES = "activities";
	static final String JOINERS = "activityJoiners";

	static void register(final StandInServer server) {
		server.route("/Jinher.AMP.ZPH.SV.HubActivitySV.svc/GetHubActivityList", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Request request) throws Exception {
				JsonObject param = request.body.has("param") ? request.body.getAsJsonObject("param") : new JsonObject();
				return list(server.store, param);
			}
		});
	}

	/**
	 * Newest start time first. PageOpt 0: the first page; 1: the page after the row LastId
	 * (older); 2: the rows before it (newer), at most PageSize. Without a known LastId, LastTime
	 * is the cursor; with neither, PageOpt 2 is the first page too.
	 */
	static JsonObject list(Store store, JsonObject param) throws ParseException {
		String appId = string(param, "AppId");
		String userId = string(param, "UserId");
		int pageSize = param.has("PageSize") ? param.get("PageSize").getAsInt() : 20;
		int pageOpt = param.has("PageOpt") ? param.get("PageOpt").getAsInt() : 0;
		String lastId = string(param, "LastId");
		Date lastTime = param.has("LastTime") && !param.get("LastTime").isJsonNull()
				? date(string(param, "LastTime")) : null;

		final List<JsonObject> all = new ArrayList<JsonObject>();
		List<JsonObject> stored = store.list(ACTIVITIES);
		synchronized (stored) {
			for (JsonObject a : stored) {
				String actApp = string(a, "AppId");
				if (appId == null || actApp == null || appId.equals(actApp)) {
					all.add(a.deepCopy());
				}
			}
		}
		Collections.sort(all, new Comparator<JsonObject>() {
			@Override
			public int compare(JsonObject a, JsonObject b) {
				try {
					return date(string(b, "StartTime")).compareTo(date(string(a, "StartTime")));
				} catch (ParseException e) {
					return 0;
				}
			}
		});

		int from = 0;
		int to = all.size();
		if (pageOpt == 1 || pageOpt == 2) {
			int cursor = -1;
			for (int i = 0; i < all.size(); i++) {
				if (lastId != null && lastId.equals(string(all.get(i), "Id"))) {
					cursor = i;
				}
			}
			if (cursor < 0 && lastTime != null) {
				// the first row older than LastTime
				cursor = all.size();
				for (int i = 0; i < all.size(); i++) {
					if (date(string(all.get(i), "StartTime")).before(lastTime)) {
						cursor = i;
						break;
					}
				}
				if (pageOpt == 1) {
					cursor--;
				}
			}
			if (pageOpt == 1) {
				from = cursor + 1;
			} else if (cursor >= 0) {
				to = cursor;
			}
		}
		to = Math.min(to, from + pageSize);

		JsonArray data = new JsonArray();
		for (int i = from; i < to; i++) {
			JsonObject a = all.get(i);
			a.addProperty("IsJoin", joined(store, string(a, "Id"), userId));
			data.add(a);
		}
		JsonObject ret = new JsonObject();
		ret.addProperty("IsSuccess", true);
		ret.add("Data", data);
		return ret;
	}

	private static boolean joined(Store store, String actId, String userId) {
		List<JsonObject> joiners = store.list(JOINERS);
		synchronized (joiners) {
			for (JsonObject j : joiners) {
				if (actId != null && actId.equals(string(j, "ActId")) && userId != null
						&& userId.equals(string(j, "UserId"))) {
					return true;
				}
			}
		}
		return false;
	}

	private static String string(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}

	private static Date date(String s) throws ParseException {
		return s == null ? new Date(0) : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").parse(s);
	}
}
