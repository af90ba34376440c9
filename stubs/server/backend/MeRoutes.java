package backend;

/** Endpoints of the me tab: counts, viewing records, coupons, collections, orders, recommendations. */
class MeRoutes {

	static void register() {
	}
}
