/*
 * Stand-in for the push service: messages queued for a user (collection "pushMessages":
 * {"UserId", "Content"}) until that user's device fetches them (push/GetMessages {"UserId"}
 * answers [{"Content"}] and drops them from the queue; see stubs/android com.jh.push.PushStandIn).
 * queueReply is what the circle's AddComment / AddSupport handlers call: it tells the post's
 * author of a comment (MessageType 1) or praise (2) as a CommentMessage JSON.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

public class PushRoutes {
	static final String PUSH = "pushMessages";
	public static final int COMMENT = 1;
	public static final int SUPPORT = 2;

	static void register(final StandInServer server) {
		server.route("/push/GetMessages", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Request request) {
				String userId = CircleRoutes.string(request.body, "UserId");
				JsonArray out = new JsonArray();
				List<JsonObject> queue = server.store.list(PUSH);
				synchronized (queue) {
					for (Iterator<JsonObject> it = queue.iterator(); it.hasNext();) {
						JsonObject m = it.next();
						if (userId != null && userId.equals(CircleRoutes.string(m, "UserId"))) {
							JsonObject item = new JsonObject();
							item.add("Content", m.get("Content"));
							out.add(item);
							it.remove();
						}
					}
				}
				return out;
			}
		});
	}

	/** Queues a push message (JSON text) for a user. */
	public static void queueFor(Store store, String userId, String content) {
		JsonObject m = new JsonObject();
		m.addProperty("UserId", userId);
		m.addProperty("Content", content);
		List<JsonObject> queue = store.list(PUSH);
		synchronized (queue) {
			queue.add(m);
		}
	}

	/**
	 * A comment or praise as the app sends it (the request's dto: Id, IUSInfoId, UserId, UserName,
	 * UserIcon, CometContent, AppId) tells the post's author, unless the author wrote it. An
	 * unknown post tells no one.
	 */
	public static void queueReply(Store store, JsonObject reply, int messageType) {
		String postId = CircleRoutes.string(reply, "IUSInfoId");
		String author = null;
		List<JsonObject> posts = store.list(CircleRoutes.POSTS);
		synchronized (posts) {
			for (JsonObject p : posts) {
				if (postId != null && postId.equals(CircleRoutes.string(p, "Id"))) {
					author = CircleRoutes.string(p, "UserId");
				}
			}
		}
		if (author == null || author.equals(CircleRoutes.string(reply, "UserId"))) {
			return;
		}
		JsonObject m = new JsonObject();
		for (String key : new String[] { "Id", "IUSInfoId", "UserId", "UserName", "UserIcon", "CometContent", "AppId" }) {
			if (reply.has(key)) {
				m.add(key, reply.get(key));
			}
		}
		m.addProperty("CometUserId", author);
		m.addProperty("MessageType", messageType);
		m.addProperty("SubTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		queueFor(store, author, m.toString());
	}
}
