package feature.configure.plugins.custom;

import feature.configure.panels.generic.SettingRow;

import jclient.ApplicationMode;

/**
 * The check box of the trading options page that shows where contract definitions come from.
 * Its value is kept by the trading options node.
 */
class DefinitionSource extends SettingRow {

    private static final String SETTING = "showDefinitionSource";

    final TradingOptionsPanel panel;
    private final ItemList plugin;

    DefinitionSource(TradingOptionsPanel panel, String label, ApplicationMode mode, ItemList plugin) {
        super(label, mode);
        this.panel = panel;
        this.plugin = plugin;
    }

    @Override
    protected Object readValue() {
        return Boolean.valueOf(plugin.isEnabled(SETTING));
    }

    @Override
    protected void writeValue(Object value) {
        plugin.setEnabled(SETTING, Boolean.TRUE.equals(value));
    }
}
