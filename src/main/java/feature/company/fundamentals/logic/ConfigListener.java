package feature.company.fundamentals.logic;

import trader.configuration.ConfigurationListener;

/**
 * Shows the selector's sections and choices again when the fundamentals settings change or are
 * loaded.
 */
class ConfigListener implements ConfigurationListener {

    private final FundamentalsSelectorPanel panel;

    ConfigListener(FundamentalsSelectorPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onConfigurationChanged() {
        FundamentalsSelectorPanel.accessRefreshTypes(panel);
        FundamentalsSelectorPanel.accessRefreshSelectors(panel);
    }
}
