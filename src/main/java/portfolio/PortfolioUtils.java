package portfolio;

/**
 * Checks on the portfolio settings shared by the portfolio views and wizards.
 */
public final class PortfolioUtils {

    private PortfolioUtils() {
    }

    /** Whether the settings let a transfer leave an account with negative cash; no settings do not. */
    public static boolean allowsNegativeCash(PortfolioConfig config) {
        return config != null && config.isNegativeCashAllowed();
    }
}
