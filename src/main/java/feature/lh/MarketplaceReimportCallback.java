package feature.lh;

/**
 * Carries the hours it was made from to the code that reloads them.
 */
public class MarketplaceReimportCallback {

	private final Checks checks;

	public MarketplaceReimportCallback(final Checks checks) {
		this.checks = checks;
	}

	public Checks getChecks() {
		return checks;
	}
}
