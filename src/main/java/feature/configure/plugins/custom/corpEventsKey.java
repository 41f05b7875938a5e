package feature.configure.plugins.custom;

import feature.configure.panels.generic.SettingRow;

import jclient.ApplicationMode;

import trader.common.tag.Tag;

/**
 * The check box of the account window page that shows or hides corporate events.
 * Its value is kept by the account window node.
 */
class corpEventsKey extends SettingRow {

    final AccountFontsPanel panel;
    private final BaseOrderSetting plugin;

    corpEventsKey(AccountFontsPanel panel, String label, Tag hint, ApplicationMode mode, BaseOrderSetting plugin) {
        super(label, hint, mode);
        this.panel = panel;
        this.plugin = plugin;
    }

    @Override
    protected Object readValue() {
        return Boolean.valueOf(plugin.isEnabled(BaseOrderSetting.SHOW_CORP_EVENTS));
    }

    @Override
    protected void writeValue(Object value) {
        plugin.setEnabled(BaseOrderSetting.SHOW_CORP_EVENTS, Boolean.TRUE.equals(value));
    }
}
