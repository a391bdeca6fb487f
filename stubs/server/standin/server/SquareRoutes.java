/*
 * Stand-in for the IUS query services of the square data library (com.jh.square): every post
 * held (GetAllIUSInfo) and one app's posts for its forum (GetAppIUSInfo), see StandInServer. Both
 * answer like GetContentList (CircleRoutes.list): {Clear, Data, Packet}, newest first, paged by
 * the request's Param (LastId / PageCount / IUSInfoPager), each post with its praises and latest
 * comments. The square's post, comment, praise and topic calls hit CircleRoutes and PostRoutes.
 */
package standin.server;

import com.google.gson.JsonObject;

public class SquareRoutes {
	private static final String QUERY = "/Jinher.AMP.IUS.SV.IUSQueryDataSV.svc/";

	static void register(final StandInServer server) {
		server.route(QUERY + "GetAllIUSInfo", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Request request) {
				// the square shows the posts of every app: the request's AppId does not filter
				JsonObject all = request.body.deepCopy();
				all.remove("AppId");
				return CircleRoutes.list(server.store, all);
			}
		});
		server.route(QUERY + "GetAppIUSInfo", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Request request) {
				return CircleRoutes.list(server.store, request.body);
			}
		});
	}
}
