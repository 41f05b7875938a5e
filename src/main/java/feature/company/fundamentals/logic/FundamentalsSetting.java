package feature.company.fundamentals.logic;

import feature.company.fundamentals.types.FundamentalsConfig;

import trader.configuration.data.ConfigData;

/**
 * The settings entry of the fundamentals window, known by the window's config key.
 */
public class FundamentalsSetting implements ConfigData {

    private final String configKey;
    private final FundamentalsConfig config;

    public FundamentalsSetting(String configKey, FundamentalsConfig config) {
        this.configKey = configKey;
        this.config = config;
    }

    @Override
    public String getName() {
        return configKey;
    }

    /** The config whose settings this entry holds. */
    public FundamentalsConfig getConfig() {
        return config;
    }
}
