package app.dependency;

/**
 * The price dependencies a pricing needs (mark prices, price scans of a contract chain, covariance
 * rows): ready once every one of them is ready; the first that fails fails the group.
 */
class PricingLoader extends AndDependencyGroup {
	private static final String NAME = "TpsPrices";

	PricingLoader() {
		super(NAME);
	}

	/** A group known by the name, e.g. the contracts it loads the prices for. */
	PricingLoader(String name) {
		super(name);
	}
}
