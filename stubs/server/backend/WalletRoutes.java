package backend;

/** Endpoints of the wallet, withdrawals, bank cards and the withdrawal password. */
class WalletRoutes {

	static void register() {
	}
}
