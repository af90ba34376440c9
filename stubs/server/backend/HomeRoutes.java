package backend;

/** Endpoints of the home tab, search and the map search. */
class HomeRoutes {

	static void register() {
	}
}
