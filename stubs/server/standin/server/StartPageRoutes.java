/*
 * Stand-in server paths of the start page (see StandInServer): the app's start-page info and icon,
 * read from the "apps" collection ({"AppId", "FaceStyle", "StartPageUrl", "AppIcon"}, put there
 * through /admin/add or the data file; the last one of an app counts), and the file service:
 * UploadFile takes the request body as the file's bytes (query "fileName" gives the extension)
 * and answers, as plain text, the GetFile address that then serves those bytes.
 */
package standin.server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.FileNotFoundException;
import java.util.List;
import java.util.UUID;

public class StartPageRoutes {
	static final String APP_SV = "/Jinher.AMP.App.SV.AppSV.svc/";
	static final String FILE_MANAGE = "/Jinher.JAP.BaseApp.FileServer.UI/FileManage/";

	static void register(final StandInServer server) {
		server.route(APP_SV + "GetAppPackFaceStartImg", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Request request) {
				JsonObject app = findApp(server, request);
				if (app == null) {
					return null;
				}
				JsonObject face = new JsonObject();
				face.add("FaceStyle", app.get("FaceStyle"));
				face.add("StartPageUrl", app.get("StartPageUrl"));
				return face;
			}
		});
		server.route(APP_SV + "GetAppIcon", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Request request) {
				JsonObject app = findApp(server, request);
				return app == null ? null : app.get("AppIcon");
			}
		});
		server.route(FILE_MANAGE + "UploadFile", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Request request) {
				String name = UUID.randomUUID().toString().replace("-", "");
				String fileName = request.query.get("fileName");
				if (fileName != null && fileName.lastIndexOf('.') >= 0) {
					name += fileName.substring(fileName.lastIndexOf('.'));
				}
				server.store.putFile(name, request.raw);
				return server.getBase() + FILE_MANAGE.substring(1) + "GetFile?fileURL=" + name;
			}
		});
		server.route(FILE_MANAGE + "GetFile", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Request request) throws Exception {
				String name = request.query.get("fileURL");
				byte[] data = name == null ? null : server.store.getFile(name);
				if (data == null) {
					throw new FileNotFoundException(String.valueOf(name));
				}
				return data;
			}
		});
	}

	/** The last "apps" entry whose AppId is the body's appId. */
	private static JsonObject findApp(StandInServer server, StandInServer.Request request) {
		JsonElement appId = request.body.get("appId");
		if (appId == null) {
			return null;
		}
		List<JsonObject> apps = server.store.list("apps");
		synchronized (apps) {
			for (int i = apps.size() - 1; i >= 0; i--) {
				JsonElement id = apps.get(i).get("AppId");
				if (id != null && id.getAsString().equals(appId.getAsString())) {
					return apps.get(i);
				}
			}
		}
		return null;
	}
}
