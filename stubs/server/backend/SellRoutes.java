package backend;

/** Endpoints of second-hand detail, my listings, publishing a house and choosing its area. */
class SellRoutes {

	static void register() {
	}
}
