package feature.configure.plugins.custom;

import feature.configure.panels.generic.SettingRow;

import jclient.ApplicationMode;

import trader.common.tag.Tag;

/**
 * The check box of the account window page that shows or hides holidays.
 * Its value is kept by the account window node.
 */
class holidaysKey extends SettingRow {

    final AccountFontsPanel panel;
    private final BaseOrderSetting plugin;

    holidaysKey(AccountFontsPanel panel, String label, Tag hint, ApplicationMode mode, BaseOrderSetting plugin) {
        super(label, hint, mode);
        this.panel = panel;
        this.plugin = plugin;
    }

    @Override
    protected Object readValue() {
        return Boolean.valueOf(plugin.isEnabled(BaseOrderSetting.SHOW_HOLIDAYS));
    }

    @Override
    protected void writeValue(Object value) {
        plugin.setEnabled(BaseOrderSetting.SHOW_HOLIDAYS, Boolean.TRUE.equals(value));
    }
}
