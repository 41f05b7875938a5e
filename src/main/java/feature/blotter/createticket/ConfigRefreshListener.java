package feature.blotter.createticket;

import trader.configuration.data.ConfigListener;

/**
 * Applies the create-ticket configuration to its panel again each time the configuration changes.
 */
class ConfigRefreshListener implements ConfigListener {

    final CreateTicketPanel panel;

    ConfigRefreshListener(CreateTicketPanel panel) {
        this.panel = panel;
    }

    @Override
    public void refresh() {
        CreateTicketPanel.refreshConfig(panel);
    }
}
