package investment.portfolio;

import ia.portfolio.manualrestore.RestoreManager;

/**
 * The desktop the portfolio analysis windows live on, shared by all portfolio contents: it keeps
 * the restore manager that pairs restored windows with their contents.
 */
public final class PortfolioDesktop {

    private static final PortfolioDesktop INSTANCE = new PortfolioDesktop();

    private final RestoreManager restoreManager = new RestoreManager();
    private final Settings settings = new Settings();

    /** The desktop's settings for the portfolio windows. */
    public static final class Settings {
        private final PortfolioCopyConfig copyConfig = new PortfolioCopyConfig();

        /** Which live portfolios already have a copy in a window. */
        public PortfolioCopyConfig getCopyConfig() {
            return copyConfig;
        }
    }

    private PortfolioDesktop() {
    }

    public static PortfolioDesktop getInstance() {
        return INSTANCE;
    }

    /** The desktop side of the owner: the owner is its own desktop. */
    public PortfolioDesktop getDesktop() {
        return this;
    }

    public Settings getSettings() {
        return settings;
    }

    public RestoreManager getRestoreManager() {
        return restoreManager;
    }
}
