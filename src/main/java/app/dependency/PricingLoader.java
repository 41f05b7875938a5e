package app.dependency;

/**
 * The price scan dependencies of a contract chain (the contract and each contract it leads to):
 * ready once the scan of every contract in the chain has arrived; the first missing scan fails it.
 */
class PricingLoader extends AndDependencyGroup {
	private static final String NAME = "TpsPrices";

	PricingLoader() {
		super(NAME);
	}
}
