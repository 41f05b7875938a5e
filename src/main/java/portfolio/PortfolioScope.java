package portfolio;

import jcolumn.sort.PricingLoader;

/**
 * The part of the portfolio a sort item works on, with how the prices it sorts by are loaded.
 */
public enum PortfolioScope {
    /** The rows as the page shows them, sorted with the prices they have. */
    DEFAULT(PricingLoader.DEFAULT),
    /** The rows as the page shows them, with their prices refreshed before sorting. */
    REFRESHED(PricingLoader.REFRESH);

    private final PricingLoader pricing;

    PortfolioScope(PricingLoader pricing) {
        this.pricing = pricing;
    }

    /** How the prices are loaded for a sort in this scope. */
    public PricingLoader getPricing() {
        return pricing;
    }
}
