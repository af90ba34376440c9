package backend;

/**
 * Every part of the stand-in backend registers its endpoints here, by the paths of
 * HttpAddressStatic (and the literal URLs of the app) under /customer-app-web/.
 */
class Routes {

	static final String BASE = "/customer-app-web/";

	static void register() {
		AppRoutes.register();
		AccountRoutes.register();
		HomeRoutes.register();
		BuyRoutes.register();
		SellRoutes.register();
		MeRoutes.register();
		WalletRoutes.register();
	}
}
