/*
 * Service paths of the home screen (see StandInServer): the carousel figures of the app, which no
 * screen creates; they go in through /admin/add?collection=carouselFigures or the data file.
 */
package standin.server;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

public class HomeRoutes {
	static final String CAROUSEL_FIGURES = "carouselFigures";

	static void register(final StandInServer server) {
		// body {"appId": ...}; answers the figures held, in the order they were added
		server.route("/Jinher.AMP.News.SV.CarouselFigureSV.svc/GetCarouselFigures", new StandInServer.Route() {
			@Override
			public Object handle(StandInServer.Request request) {
				JsonArray result = new JsonArray();
				List<JsonObject> figures = server.store.list(CAROUSEL_FIGURES);
				synchronized (figures) {
					for (JsonObject figure : figures) {
						result.add(figure);
					}
				}
				return result;
			}
		});
	}
}
