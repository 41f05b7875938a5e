package investment.portfolio;

/**
 * Whether a portfolio that was imported from a file can be reloaded from it. On when the system
 * property portfolio.reload is true.
 */
final class MarketplaceReimportCallback {
    private static final boolean reloadEnabled = Boolean.getBoolean("portfolio.reload");

    private MarketplaceReimportCallback() {
    }

    static boolean isReloadEnabled() {
        return reloadEnabled;
    }
}
