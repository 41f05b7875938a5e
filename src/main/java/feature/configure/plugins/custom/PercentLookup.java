package feature.configure.plugins.custom;

import feature.configure.panels.generic.SettingRow;

import jclient.ApplicationMode;

/**
 * The check box of the create-ticket page that shows or hides the mnemonic of the ticket
 * actions. Its value is kept by the create-ticket node.
 */
class PercentLookup extends SettingRow {

    final ActionMnemonicPanel panel;
    private final MosaicCreateTicketPlugin plugin;

    PercentLookup(ActionMnemonicPanel panel, String label, ApplicationMode mode, MosaicCreateTicketPlugin plugin) {
        super(label, mode);
        this.panel = panel;
        this.plugin = plugin;
    }

    @Override
    protected Object readValue() {
        return Boolean.valueOf(plugin.isActionMnemonicShown());
    }

    @Override
    protected void writeValue(Object value) {
        plugin.setActionMnemonicShown(Boolean.TRUE.equals(value));
    }
}
