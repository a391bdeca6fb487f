/*
 * Stand-in for the services of a user's personal feed: the user's notices (IUS GetIUSInfoByUser,
 * from the "posts" collection, newest first, each with its praises and latest comments), the
 * user's basic info (CBC GetUserBasicInfoNew) and level (PIP GetUserIULevelByUserID). Name, photo,
 * signature and level come from the "users" collection, which no screen of this program creates
 * (admin path or data file): {"UserId", "Name", "HeadIcon", "Description", "Level"}. An unknown
 * user answers null.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class PersonalRoutes {
	static final String USERS = "users";

	static void register(final StandInServer server) {
		server.route("/Jinher.AMP.IUS.SV.IUSQueryDataSV.svc/GetIUSInfoByUser", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Request request) {
				return feed(server.store, request.body);
			}
		});
		server.route("/Jinher.AMP.CBC.SV.UserSV.svc/GetUserBasicInfoNew", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Request request) {
				JsonObject user = user(server.store, CircleRoutes.string(request.body, "userId"));
				if (user == null) {
					return JsonNull.INSTANCE;
				}
				JsonObject info = new JsonObject();
				info.add("Name", user.get("Name"));
				info.add("HeadIcon", user.get("HeadIcon"));
				info.add("Description", user.get("Description"));
				return info;
			}
		});
		server.route("/Jinher.AMP.PIP.SV.UserGrowValueSV.svc/GetUserIULevelByUserID", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Request request) {
				JsonObject user = user(server.store, CircleRoutes.string(request.body, "userId"));
				if (user == null) {
					return JsonNull.INSTANCE;
				}
				JsonObject level = new JsonObject();
				level.addProperty("IsUser", true);
				level.addProperty("Level", user.has("Level") ? user.get("Level").getAsInt() : 0);
				level.add("UserLevelGrowValueImageDTOList", new JsonArray());
				return level;
			}
		});
	}

	private static JsonObject user(Store store, String userId) {
		List<JsonObject> users = store.list(USERS);
		synchronized (users) {
			for (JsonObject u : users) {
				if (userId != null && userId.equals(CircleRoutes.string(u, "UserId"))) {
					return u;
				}
			}
		}
		return null;
	}

	/**
	 * The user's posts newest first (posting order). IUSInfoPager 0: the first page; 1: the posts
	 * after LastId. At most PageCount.
	 */
	static JsonArray feed(Store store, JsonObject body) {
		String userId = CircleRoutes.string(body, "UserId");
		JsonObject param = body.has("Param") && body.get("Param").isJsonObject() ? body.getAsJsonObject("Param") : new JsonObject();
		int pageCount = param.has("PageCount") ? param.get("PageCount").getAsInt() : 20;
		int pager = param.has("IUSInfoPager") ? param.get("IUSInfoPager").getAsInt() : 0;
		String lastId = CircleRoutes.string(param, "LastId");
		List<JsonObject> mine = new ArrayList<JsonObject>();
		List<JsonObject> stored = store.list(CircleRoutes.POSTS);
		synchronized (stored) {
			for (int i = stored.size() - 1; i >= 0; i--) {
				if (userId != null && userId.equals(CircleRoutes.string(stored.get(i), "UserId"))) {
					mine.add(stored.get(i).deepCopy());
				}
			}
		}
		int from = 0;
		if (pager == 1) {
			for (int i = 0; lastId != null && i < mine.size(); i++) {
				if (lastId.equals(CircleRoutes.string(mine.get(i), "Id"))) {
					from = i + 1;
				}
			}
		}
		JsonArray page = new JsonArray();
		for (int i = from; i < mine.size() && page.size() < pageCount; i++) {
			CircleRoutes.withReplies(store, mine.get(i));
			page.add(mine.get(i));
		}
		return page;
	}
}
