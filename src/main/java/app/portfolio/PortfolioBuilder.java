package app.portfolio;

/**
 * Builds the account portfolios of the session for the analysis windows. Its settings say
 * whether the account-specific portfolio features are switched on for the user.
 */
public class PortfolioBuilder {

    /** What the builder is allowed to build. */
    public static class Settings {
        private volatile boolean enabled;

        /** Whether the account-specific portfolio features are on. */
        public boolean isEnabled() {
            return enabled;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }

    private final Settings settings = new Settings();
    private volatile PortfolioSource portfolio;

    /** The logged-in user's account portfolio; null until it is built. */
    public PortfolioSource getPortfolio() {
        return portfolio;
    }

    public void setPortfolio(PortfolioSource portfolio) {
        this.portfolio = portfolio;
    }

    public Settings settings() {
        return settings;
    }

    /** The exposure portfolios loaded in the session, by name. */
    private final java.util.Map<String, ExposurePortfolio> loaded = new java.util.concurrent.ConcurrentHashMap<>();

    /** The exposure portfolio loaded under the name; null when none is. */
    public ExposurePortfolio findPortfolio(String name) {
        return name == null ? null : loaded.get(name);
    }

    /** Reads the exposure portfolio saved in the file and keeps it under the name, in place of one loaded before. */
    public ExposurePortfolio loadPortfolio(java.io.File file, String name) {
        ExposurePortfolio portfolio = ExposurePortfolio.read(file, name);
        loaded.put(portfolio.getName(), portfolio);
        return portfolio;
    }
}
