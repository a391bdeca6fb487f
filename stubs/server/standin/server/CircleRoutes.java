/*
 * Stand-in for the IUS circle services: posting a notice (AddIUSPicText) and the recommended
 * notices list (GetContentList), see StandInServer. Posts live in the store's "posts" collection
 * with the keys of the app's NoticeContentDTO; a post's comments and praises are read from the
 * "comments" and "praises" collections (IUSInfoId = the post's Id). A post's HotData list (the
 * hot rows shown in its place, as NoticeHotDataDTO; no screen creates them: admin/add or the data
 * file) is answered as stored, else [].
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

public class CircleRoutes {
	static final String POSTS = "posts";
	static final String COMMENTS = "comments";
	static final String PRAISES = "praises";
	/** Comments sent with a post in the list; HasMoreComment tells of the rest. */
	static final int LIST_COMMENTS = 5;

	static void register(final StandInServer server) {
		server.route("/Jinher.AMP.IUS.SV.IUSAddDataSV.svc/AddIUSPicText", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Request request) {
				JsonObject dto = request.body.has("dto") ? request.body.getAsJsonObject("dto") : request.body;
				return add(server.store, dto);
			}
		});
		server.route("/Jinher.AMP.IUS.SV.CircleSV.svc/GetContentList", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Request request) {
				return list(server.store, request.body);
			}
		});
	}

	/** Stores an original post (Source 9) and answers its id and time. */
	static JsonObject add(Store store, JsonObject dto) {
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		String id = string(dto, "IUSInfoId");
		if (id == null || id.length() == 0) {
			id = UUID.randomUUID().toString();
		}
		JsonObject post = new JsonObject();
		post.addProperty("Id", id);
		post.addProperty("AppId", text(dto, "AppId"));
		post.addProperty("UserId", text(dto, "UserId"));
		post.addProperty("UserName", text(dto, "UserName"));
		post.addProperty("UserIcon", text(dto, "UserIcon"));
		post.addProperty("Content", text(dto, "Content"));
		post.addProperty("PhotoUrl", text(dto, "PhotoUrl"));
		post.addProperty("SmPhotoUrl", text(dto, "SmPhotoUrl"));
		post.add("Topic", CircleTopicContentRoutes.topics(store, dto));
		post.addProperty("Source", 9);
		post.addProperty("SubTime", now);
		List<JsonObject> posts = store.list(POSTS);
		synchronized (posts) {
			posts.add(post);
		}
		JsonObject data = new JsonObject();
		data.addProperty("Id", id);
		data.addProperty("SubTime", now);
		JsonObject ret = new JsonObject();
		ret.addProperty("IsSuccess", true);
		ret.addProperty("Message", "");
		ret.add("Data", data);
		return ret;
	}

	/**
	 * Newest first (by SubTime, then the later post). IUSInfoPager 0: the first page, or with a
	 * known LastId the posts newer than it; 1: the page after LastId (older). An unknown LastId
	 * gives the first page. At most PageCount posts.
	 */
	static JsonObject list(Store store, JsonObject body) {
		JsonObject param = body.has("Param") && body.get("Param").isJsonObject() ? body.getAsJsonObject("Param") : new JsonObject();
		String appId = string(body, "AppId");
		int pageCount = param.has("PageCount") ? param.get("PageCount").getAsInt() : 20;
		int pager = param.has("IUSInfoPager") ? param.get("IUSInfoPager").getAsInt() : 0;
		String lastId = string(param, "LastId");

		List<JsonObject> all = new ArrayList<JsonObject>();
		List<JsonObject> stored = store.list(POSTS);
		synchronized (stored) {
			// stored in posting order; walking it backwards gives the newest first, and SubTime
			// ("yyyy-MM-dd HH:mm:ss") orders as text
			for (int i = stored.size() - 1; i >= 0; i--) {
				JsonObject p = stored.get(i);
				String postApp = string(p, "AppId");
				if (appId == null || postApp == null || appId.equals(postApp)) {
					int at = all.size();
					while (at > 0 && compareTime(all.get(at - 1), p) < 0) {
						at--;
					}
					all.add(at, p.deepCopy());
				}
			}
		}
		int cursor = -1;
		for (int i = 0; lastId != null && i < all.size(); i++) {
			if (lastId.equals(string(all.get(i), "Id"))) {
				cursor = i;
			}
		}
		List<JsonObject> page;
		if (cursor < 0) {
			page = all.subList(0, Math.min(pageCount, all.size()));
		} else if (pager == 1) {
			page = all.subList(cursor + 1, Math.min(cursor + 1 + pageCount, all.size()));
		} else {
			page = all.subList(Math.max(0, cursor - pageCount), cursor);
		}
		JsonArray data = new JsonArray();
		for (JsonObject p : page) {
			withReplies(store, p);
			data.add(p);
		}
		JsonObject ret = new JsonObject();
		ret.addProperty("Clear", cursor < 0);
		ret.add("Data", data);
		ret.addProperty("Packet", "");
		return ret;
	}

	/** The post's praises, its latest comments (oldest of them first) and its HotData, [] if none. */
	static void withReplies(Store store, JsonObject post) {
		String id = string(post, "Id");
		JsonArray comments = new JsonArray();
		List<JsonObject> stored = store.list(COMMENTS);
		synchronized (stored) {
			for (JsonObject c : stored) {
				if (id.equals(string(c, "IUSInfoId"))) {
					comments.add(c.deepCopy());
				}
			}
		}
		boolean more = comments.size() > LIST_COMMENTS;
		while (comments.size() > LIST_COMMENTS) {
			comments.remove(0);
		}
		JsonArray praises = new JsonArray();
		stored = store.list(PRAISES);
		synchronized (stored) {
			for (JsonObject s : stored) {
				if (id.equals(string(s, "IUSInfoId"))) {
					praises.add(s.deepCopy());
				}
			}
		}
		post.add("Comment", comments);
		post.add("Support", praises);
		if (!post.has("HotData")) {
			post.add("HotData", new JsonArray());
		}
		post.addProperty("HasMoreComment", more);
	}

	private static int compareTime(JsonObject a, JsonObject b) {
		String ta = string(a, "SubTime");
		String tb = string(b, "SubTime");
		return (ta == null ? "" : ta).compareTo(tb == null ? "" : tb);
	}

	/** A text field as the service stores it: never null. */
	private static String text(JsonObject o, String key) {
		String s = string(o, key);
		return s == null ? "" : s;
	}

	static String string(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? null : e.getAsString();
	}
}
