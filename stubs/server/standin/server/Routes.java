/*
 * Registers the service paths of the stand-in server (see StandInServer), one group per part of
 * the app.
 */
package standin.server;

public class Routes {
	static void registerAll(StandInServer server) {
		StartPageRoutes.register(server);
		HomeRoutes.register(server);
		PublishRoutes.register(server);
		CircleActivityRoutes.register(server);
		CircleRoutes.register(server);
		PostRoutes.register(server);
		PersonalRoutes.register(server);
		PushRoutes.register(server);
		CircleTopicContentRoutes.register(server);
		CollectRoutes.register(server);
		SquareRoutes.register(server);
	}
}
