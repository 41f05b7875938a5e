package feature.blotter.createticket;

import trader.configuration.data.ConfigListener;

/**
 * Applies the create-ticket configuration to its panel again each time the configuration changes.
 */
class Owner implements ConfigListener {

    final CreateTicketPanel panel;

    Owner(CreateTicketPanel panel) {
        this.panel = panel;
    }

    @Override
    public void refresh() {
        CreateTicketPanel.refreshConfig(panel);
    }
}
