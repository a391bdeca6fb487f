/*
 * Service paths of publishing (see StandInServer): news items published from the list, card,
 * forum and image-collection screens (collection "news"), audio stories (collection "stories"),
 * and the app owner and org members the publishing identity rests on, which no screen creates:
 * collection "appOwners" ({"AppId", "OwnerId", "OwnerType": 0 user / 1 org}) and "orgUsers"
 * ({"OrgId", "UserId"}), through /admin/add or the data file.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class PublishRoutes {
	static final String NEWS = "news";
	static final String STORIES = "stories";
	static final String APP_OWNERS = "appOwners";
	static final String ORG_USERS = "orgUsers";

	static void register(final StandInServer server) {
		// body {"arg": {...}}: a news item needs a name and an app; answers {Code, Message, IsSuccess}
		server.route("/Jinher.AMP.News.SV.MPulishedSV.svc/AddMNewsData", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Request request) {
				JsonObject arg = request.body.getAsJsonObject("arg");
				String error = check(arg, "AppId", "Name");
				JsonObject result = new JsonObject();
				result.addProperty("Code", error == null ? 0 : 1);
				result.addProperty("Message", error == null ? "发布成功" : error);
				result.addProperty("IsSuccess", error == null);
				if (error == null) {
					store(server, NEWS, arg);
				}
				return result;
			}
		});
		// body {"arg": {...}}: an audio story needs a name and its uploaded media; Data is the new id
		server.route("/Jinher.AMP.MVP.SV.EnterpriseSV.svc/CreateStory", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Request request) {
				JsonObject arg = request.body.getAsJsonObject("arg");
				String error = check(arg, "Name", "MediaUrl");
				JsonObject result = new JsonObject();
				result.addProperty("Code", error == null ? "0" : "1");
				result.addProperty("Data", error == null ? store(server, STORIES, arg) : null);
				result.addProperty("Message", error == null ? "发布成功" : error);
				result.addProperty("IsSuccess", error == null);
				return result;
			}
		});
		// body {"appId"}: the app's owner, or null when none is held
		server.route("/Jinher.AMP.CBC.SV.OrgSV.svc/GetAppOwnerType", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Request request) {
				JsonElement appId = request.body.get("appId");
				List<JsonObject> owners = server.store.list(APP_OWNERS);
				synchronized (owners) {
					for (int i = owners.size() - 1; i >= 0; i--) {
						if (appId != null && appId.getAsString().equals(string(owners.get(i), "AppId"))) {
							return owners.get(i);
						}
					}
				}
				return "null";
			}
		});
		// body {"orgId", "userId"}: true when the user is a member of the org
		server.route("/Jinher.AMP.CBC.SV.OrgSV.svc/CheckOrgUser", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Request request) {
				String orgId = string(request.body, "orgId");
				String userId = string(request.body, "userId");
				List<JsonObject> users = server.store.list(ORG_USERS);
				synchronized (users) {
					for (JsonObject user : users) {
						if (orgId != null && orgId.equals(string(user, "OrgId")) && userId != null
								&& userId.equals(string(user, "UserId"))) {
							return "true";
						}
					}
				}
				return "false";
			}
		});
	}

	/** The first of the keys that the arg lacks, as a message; null when all are given. */
	private static String check(JsonObject arg, String... keys) {
		if (arg == null) {
			return "缺少参数";
		}
		for (String key : keys) {
			String value = string(arg, key);
			if (value == null || value.trim().length() == 0) {
				return "缺少" + key;
			}
		}
		return null;
	}

	/** Keeps the item with a new Id and the time it came in; returns the Id. */
	private static String store(StandInServer server, String collection, JsonObject arg) {
		String id = UUID.randomUUID().toString();
		arg.addProperty("Id", id);
		arg.addProperty("SubTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		server.store.add(collection, arg);
		return id;
	}

	private static String string(JsonObject object, String key) {
		JsonElement e = object.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}
}
