package portfolio;

/**
 * Holds the portfolio settings that the portfolio window's actions change.
 */
class ConfigHolder {
    private final PortfolioConfig config;

    ConfigHolder(PortfolioConfig config) {
        this.config = config;
    }

    /** The settings held. */
    PortfolioConfig getConfig() {
        return config;
    }

    /** The settings the holder holds. */
    static PortfolioConfig getConfig(ConfigHolder holder) {
        return holder.config;
    }
}
