/*
 * Stand-in for the IUS services on one post: praise and cancel (AddSupport / DelSupport), comment
 * and delete a comment (AddComment / DelComment), delete a post (DelIUSInfo), a post's details
 * (GetIUSInfoById), the hot topics counted from the posts held (GetHotTopic) and the posts of a
 * topic (GetIUSInfoByTopic), see StandInServer. Posts, comments and praises are the collections
 * of CircleRoutes.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class PostRoutes {
	private static final String ADD = "/Jinher.AMP.IUS.SV.IUSAddDataSV.svc/";
	private static final String QUERY = "/Jinher.AMP.IUS.SV.IUSQueryDataSV.svc/";

	static void register(final StandInServer server) {
		final Store store = server.store;
		server.route(ADD + "AddSupport", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Request request) {
				JsonObject dto = dto(request.body);
				String postId = CircleRoutes.string(dto, "IUSInfoId");
				if (find(store, CircleRoutes.POSTS, "Id", postId) == null) {
					return answer(false, "分享已被删除", null);
				}
				for (JsonObject p : copies(store, CircleRoutes.PRAISES)) {
					if (postId.equals(CircleRoutes.string(p, "IUSInfoId"))
							&& same(p, dto, "UserId")) {
						return answer(false, "您已经赞过了", null);
					}
				}
				JsonObject praise = reply(dto);
				praise.addProperty("CometUserId", CircleRoutes.string(dto, "CometUserId"));
				PushRoutes.queueReply(store, praise, PushRoutes.SUPPORT);
				return stored(store, CircleRoutes.PRAISES, praise);
			}
		});
		server.route(ADD + "DelSupport", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Request request) {
				return answer(remove(store, CircleRoutes.PRAISES, "Id",
						CircleRoutes.string(request.body, "SupportId"), request.body), "", null);
			}
		});
		server.route(ADD + "AddComment", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Request request) {
				JsonObject dto = dto(request.body);
				String text = CircleRoutes.string(dto, "CometContent");
				if (text == null || text.trim().length() == 0) {
					return answer(false, "评论内容不能为空", null);
				}
				if (find(store, CircleRoutes.POSTS, "Id", CircleRoutes.string(dto, "IUSInfoId")) == null) {
					return answer(false, "分享已被删除", null);
				}
				JsonObject comment = reply(dto);
				comment.addProperty("CometContent", text);
				comment.addProperty("ReplyName", CircleRoutes.string(dto, "ReplyName"));
				comment.addProperty("CometTime", CircleRoutes.string(comment, "SubTime"));
				PushRoutes.queueReply(store, comment, PushRoutes.COMMENT);
				return stored(store, CircleRoutes.COMMENTS, comment);
			}
		});
		server.route(ADD + "DelComment", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Request request) {
				return answer(remove(store, CircleRoutes.COMMENTS, "Id",
						CircleRoutes.string(request.body, "CometId"), request.body), "", null);
			}
		});
		server.route(ADD + "DelIUSInfo", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Request request) {
				String postId = CircleRoutes.string(request.body, "IUSInfoId");
				if (!remove(store, CircleRoutes.POSTS, "Id", postId, request.body)) {
					return answer(false, "删除失败", null);
				}
				remove(store, CircleRoutes.COMMENTS, "IUSInfoId", postId, null);
				remove(store, CircleRoutes.PRAISES, "IUSInfoId", postId, null);
				return answer(true, "", null);
			}
		});
		server.route(QUERY + "GetIUSInfoById", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Request request) {
				String postId = CircleRoutes.string(request.body, "IUSInfoId");
				JsonObject post = find(store, CircleRoutes.POSTS, "Id", postId);
				if (post == null) {
					return JsonNull.INSTANCE;
				}
				CircleRoutes.withReplies(store, post);
				// the details show every comment, oldest first
				JsonArray comments = new JsonArray();
				for (JsonObject c : copies(store, CircleRoutes.COMMENTS)) {
					if (postId.equals(CircleRoutes.string(c, "IUSInfoId"))) {
						comments.add(c);
					}
				}
				post.add("Comment", comments);
				post.addProperty("HasMoreComment", false);
				return post;
			}
		});
		server.route(QUERY + "GetHotTopic", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Request request) {
				return hotTopics(store, param(request.body));
			}
		});
		server.route(QUERY + "GetIUSInfoByTopic", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Request request) {
				return byTopic(store, CircleRoutes.string(request.body, "topic"), param(request.body));
			}
		});
	}

	/**
	 * Topics of the posts held, most posts first (then by name); each with the first picture of
	 * its newest post. Paged like the posts: TopicPager 1 gives the topics after LastId, 0 the
	 * ones before it, or the first page when LastId is unknown.
	 */
	static JsonArray hotTopics(Store store, JsonObject param) {
		Map<String, JsonObject> topics = new LinkedHashMap<String, JsonObject>();
		List<JsonObject> posts = copies(store, CircleRoutes.POSTS);
		for (int i = posts.size() - 1; i >= 0; i--) {
			JsonObject post = posts.get(i);
			for (JsonElement e : array(post, "Topic")) {
				String name = CircleRoutes.string(e.getAsJsonObject(), "Topic");
				if (name == null || name.length() == 0) {
					continue;
				}
				JsonObject topic = topics.get(name);
				if (topic == null) {
					topic = new JsonObject();
					String id = CircleRoutes.string(e.getAsJsonObject(), "Id");
					topic.addProperty("Id", id);
					topic.addProperty("TopicId", id);
					topic.addProperty("TopicName", name);
					String photos = CircleRoutes.string(post, "PhotoUrl");
					topic.addProperty("PhotoUrl", photos == null ? "" : photos.split(",")[0]);
					topic.addProperty("Count", 0);
					topics.put(name, topic);
				}
				topic.addProperty("Count", topic.get("Count").getAsInt() + 1);
			}
		}
		List<JsonObject> all = new ArrayList<JsonObject>();
		for (JsonObject t : topics.values()) {
			int at = all.size();
			while (at > 0 && all.get(at - 1).get("Count").getAsInt() < t.get("Count").getAsInt()) {
				at--;
			}
			all.add(at, t);
		}
		return page(all, "TopicId", CircleRoutes.string(param, "LastId"), integer(param, "TopicPager"),
				integer(param, "PageCount"));
	}

	/** Posts that name the topic (in their topics or as #topic# in the text), newest first. */
	static JsonArray byTopic(Store store, String topic, JsonObject param) {
		List<JsonObject> all = new ArrayList<JsonObject>();
		List<JsonObject> posts = copies(store, CircleRoutes.POSTS);
		for (int i = posts.size() - 1; i >= 0; i--) {
			JsonObject post = posts.get(i);
			boolean named = CircleRoutes.string(post, "Content") != null
					&& CircleRoutes.string(post, "Content").contains("#" + topic + "#");
			for (JsonElement e : array(post, "Topic")) {
				named |= topic != null && topic.equals(CircleRoutes.string(e.getAsJsonObject(), "Topic"));
			}
			if (named) {
				CircleRoutes.withReplies(store, post);
				all.add(post);
			}
		}
		return page(all, "Id", CircleRoutes.string(param, "LastId"), integer(param, "IUSInfoPager"),
				integer(param, "PageCount"));
	}

	private static JsonArray page(List<JsonObject> all, String idKey, String lastId, int pager, int count) {
		if (count <= 0) {
			count = 20;
		}
		int cursor = -1;
		for (int i = 0; lastId != null && i < all.size(); i++) {
			if (lastId.equals(CircleRoutes.string(all.get(i), idKey))) {
				cursor = i;
			}
		}
		List<JsonObject> page;
		if (cursor < 0) {
			page = all.subList(0, Math.min(count, all.size()));
		} else if (pager == 1) {
			page = all.subList(cursor + 1, Math.min(cursor + 1 + count, all.size()));
		} else {
			page = all.subList(Math.max(0, cursor - count), cursor);
		}
		JsonArray out = new JsonArray();
		for (JsonObject o : page) {
			out.add(o);
		}
		return out;
	}

	/** A praise or comment by the request's user, with a new id and the time now. */
	private static JsonObject reply(JsonObject dto) {
		JsonObject o = new JsonObject();
		String id = CircleRoutes.string(dto, "Id");
		o.addProperty("Id", id == null || id.length() == 0 ? UUID.randomUUID().toString() : id);
		o.addProperty("IUSInfoId", CircleRoutes.string(dto, "IUSInfoId"));
		o.addProperty("AppId", CircleRoutes.string(dto, "AppId"));
		o.addProperty("UserId", CircleRoutes.string(dto, "UserId"));
		o.addProperty("UserName", CircleRoutes.string(dto, "UserName"));
		o.addProperty("UserIcon", CircleRoutes.string(dto, "UserIcon"));
		o.addProperty("SubTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		return o;
	}

	private static JsonObject stored(Store store, String collection, JsonObject o) {
		store.add(collection, o);
		JsonObject data = new JsonObject();
		data.addProperty("Id", CircleRoutes.string(o, "Id"));
		data.addProperty("SubTime", CircleRoutes.string(o, "SubTime"));
		return answer(true, "", data);
	}

	/** Removes the items whose key is the value; with a request given, only the request user's own. */
	private static boolean remove(Store store, String collection, String key, String value, JsonObject by) {
		boolean removed = false;
		List<JsonObject> list = store.list(collection);
		synchronized (list) {
			for (Iterator<JsonObject> it = list.iterator(); it.hasNext();) {
				JsonObject o = it.next();
				if (value != null && value.equals(CircleRoutes.string(o, key))
						&& (by == null || same(o, by, "UserId"))) {
					it.remove();
					removed = true;
				}
			}
		}
		return removed;
	}

	private static JsonObject find(Store store, String collection, String key, String value) {
		for (JsonObject o : copies(store, collection)) {
			if (value != null && value.equals(CircleRoutes.string(o, key))) {
				return o;
			}
		}
		return null;
	}

	private static List<JsonObject> copies(Store store, String collection) {
		List<JsonObject> out = new ArrayList<JsonObject>();
		List<JsonObject> list = store.list(collection);
		synchronized (list) {
			for (JsonObject o : list) {
				out.add(o.deepCopy());
			}
		}
		return out;
	}

	private static boolean same(JsonObject a, JsonObject b, String key) {
		String va = CircleRoutes.string(a, key);
		return va != null && va.equals(CircleRoutes.string(b, key));
	}

	private static JsonObject answer(boolean ok, String message, JsonObject data) {
		JsonObject ret = new JsonObject();
		ret.addProperty("IsSuccess", ok);
		ret.addProperty("Message", message);
		if (data != null) {
			ret.add("Data", data);
		}
		return ret;
	}

	private static JsonObject dto(JsonObject body) {
		return body.has("dto") && body.get("dto").isJsonObject() ? body.getAsJsonObject("dto") : body;
	}

	private static JsonObject param(JsonObject body) {
		return body.has("param") && body.get("param").isJsonObject() ? body.getAsJsonObject("param") : new JsonObject();
	}

	private static JsonArray array(JsonObject o, String key) {
		return o.has(key) && o.get(key).isJsonArray() ? o.getAsJsonArray(key) : new JsonArray();
	}

	private static int integer(JsonObject o, String key) {
		return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
	}
}
