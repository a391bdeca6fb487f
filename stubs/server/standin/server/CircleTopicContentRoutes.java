/*
 * Stand-in for the IUS and ZPH services of an activity's posts: the activity detail's newest and
 * hottest lists (GetTopicContentLatestList, GetTopicContentHotList), joining an activity
 * (SaveHubActivityJoiner) and picture thumbnails (GetImageThumbnail). A post belongs to an
 * activity when one of its #topics# is the activity's ActTheme (see topics).
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

public class CircleTopicContentRoutes {

	static void register(final StandInServer server) {
		server.route("/Jinher.AMP.IUS.SV.CircleSV.svc/GetTopicContentLatestList", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Request request) {
				return page(server.store, request.body, false);
			}
		});
		server.route("/Jinher.AMP.IUS.SV.CircleSV.svc/GetTopicContentHotList", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Request request) {
				return page(server.store, request.body, true);
			}
		});
		server.route("/Jinher.AMP.ZPH.SV.HubActivitySV.svc/SaveHubActivityJoiner", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Request request) {
				return join(server.store, request.body.getAsJsonObject("dto"));
			}
		});
		server.route("/Jinher.JAP.BaseApp.FileServer.UI/FileManage/GetImageThumbnail", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Request request) throws Exception {
				String name = request.query.get("imgURL");
				byte[] data = name == null ? null : server.store.getFile(name);
				if (data == null) {
					throw new FileNotFoundException(String.valueOf(name));
				}
				return data;
			}
		});
	}

	/** A post's topics with their ids: the activity of that theme, else the id sent or a new one. */
	static JsonArray topics(Store store, JsonObject dto) {
		JsonArray topics = dto.has("Topic") && dto.get("Topic").isJsonArray() ? dto.getAsJsonArray("Topic") : new JsonArray();
		for (JsonElement e : topics) {
			JsonObject topic = e.getAsJsonObject();
			String name = CircleRoutes.string(topic, "Topic");
			String id = CircleRoutes.string(topic, "Id");
			List<JsonObject> acts = store.list(CircleActivityRoutes.ACTIVITIES);
			synchronized (acts) {
				for (JsonObject a : acts) {
					if (name != null && name.equals(CircleRoutes.string(a, "ActTheme"))) {
						id = CircleRoutes.string(a, "Id");
					}
				}
			}
			topic.addProperty("Id", id == null ? UUID.randomUUID().toString() : id);
		}
		return topics;
	}

	/**
	 * The posts of topic TopicId. Newest: newest first, IUSInfoPager 0 the first page or those
	 * newer than LastId, 1 those after it. Hottest: most comments and praises first, the page
	 * after LastId.
	 */
	static JsonArray page(Store store, JsonObject body, boolean hottest) {
		String topicId = CircleRoutes.string(body, "TopicId");
		JsonObject parms = body.has("Parms") ? body.getAsJsonObject("Parms") : new JsonObject();
		int pageCount = parms.has("PageCount") ? parms.get("PageCount").getAsInt() : 20;
		int pager = parms.has("IUSInfoPager") ? parms.get("IUSInfoPager").getAsInt() : 1;
		String lastId = CircleRoutes.string(parms, "LastId");
		List<JsonObject> all = new ArrayList<JsonObject>();
		List<JsonObject> posts = store.list(CircleRoutes.POSTS);
		synchronized (posts) {
			for (int i = posts.size() - 1; i >= 0; i--) {
				for (JsonElement t : posts.get(i).getAsJsonArray("Topic")) {
					if (topicId != null && topicId.equals(CircleRoutes.string(t.getAsJsonObject(), "Id"))) {
						JsonObject p = posts.get(i).deepCopy();
						CircleRoutes.withReplies(store, p);
						all.add(p);
						break;
					}
				}
			}
		}
		if (hottest) {
			Collections.sort(all, new Comparator<JsonObject>() {
				@Override
				public int compare(JsonObject a, JsonObject b) {
					return heat(b) - heat(a);
				}
			});
		}
		int cursor = -1;
		for (int i = 0; lastId != null && i < all.size(); i++) {
			if (lastId.equals(CircleRoutes.string(all.get(i), "Id"))) {
				cursor = i;
			}
		}
		List<JsonObject> page;
		if (cursor < 0) {
			page = all.subList(0, Math.min(pageCount, all.size()));
		} else if (pager == 1 || hottest) {
			page = all.subList(cursor + 1, Math.min(cursor + 1 + pageCount, all.size()));
		} else {
			page = all.subList(Math.max(0, cursor - pageCount), cursor);
		}
		JsonArray data = new JsonArray();
		for (JsonObject p : page) {
			data.add(p);
		}
		return data;
	}

	private static int heat(JsonObject post) {
		return post.getAsJsonArray("Comment").size() + post.getAsJsonArray("Support").size();
	}

	/** Keeps the join once per user and counts it on the activity (RCount). */
	static JsonObject join(Store store, JsonObject dto) {
		String actId = CircleRoutes.string(dto, "ActId");
		String userId = CircleRoutes.string(dto, "UserId");
		boolean known = false;
		List<JsonObject> joiners = store.list(CircleActivityRoutes.JOINERS);
		synchronized (joiners) {
			for (JsonObject j : joiners) {
				known |= actId != null && actId.equals(CircleRoutes.string(j, "ActId"))
						&& userId != null && userId.equals(CircleRoutes.string(j, "UserId"));
			}
			if (!known) {
				joiners.add(dto.deepCopy());
			}
		}
		List<JsonObject> acts = store.list(CircleActivityRoutes.ACTIVITIES);
		synchronized (acts) {
			for (JsonObject a : acts) {
				if (!known && actId != null && actId.equals(CircleRoutes.string(a, "Id"))) {
					a.addProperty("RCount", (a.has("RCount") ? a.get("RCount").getAsInt() : 0) + 1);
				}
			}
		}
		JsonObject ret = new JsonObject();
		ret.addProperty("IsSuccess", true);
		return ret;
	}
}
