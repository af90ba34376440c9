package backend;

/** Endpoints of the buy lists, filters, appointments, new-house detail, coupons, group purchase, purchase demand. */
class BuyRoutes {

	static void register() {
	}
}
