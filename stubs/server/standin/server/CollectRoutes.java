/*
 * Stand-in for the behaviour collection service (see StandInServer): the app's CollectService
 * posts the rows it recorded; each list of the body is kept in its collection
 * ("behaviourSessions", "behaviourAppInfos", "behaviourEquipmentInfos", "behaviourLocations",
 * "behaviourOperates").
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class CollectRoutes {
	static final String[] LISTS = { "Sessions", "AppInfos", "EquipmentInfos", "Locations", "Operates" };

	static void register(final StandInServer server) {
		// body {"AppId", "Sessions": [...], "AppInfos": [...], ...}; a list may be null or absent
		server.route("/collect/UploadBehaviour", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Request request) {
				JsonObject result = new JsonObject();
				if (!request.body.has("AppId")) {
					result.addProperty("IsSuccess", false);
					result.addProperty("Message", "no AppId");
					return result;
				}
				for (String name : LISTS) {
					JsonElement list = request.body.get(name);
					if (list != null && list.isJsonArray()) {
						server.store.add("behaviour" + name, list);
					}
				}
				result.addProperty("IsSuccess", true);
				return result;
			}
		});
	}
}
