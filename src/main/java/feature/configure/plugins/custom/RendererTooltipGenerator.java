package feature.configure.plugins.custom;

import feature.configure.panels.generic.SettingRow;

import jclient.ApplicationMode;

import trader.common.tag.Tag;

/**
 * The check box of the account window page that turns its tooltips on or off.
 * Its value is kept by the account window node.
 */
class RendererTooltipGenerator extends SettingRow {

    final AccountFontsPanel panel;
    private final BaseOrderSetting plugin;

    RendererTooltipGenerator(AccountFontsPanel panel, String label, Tag hint, ApplicationMode mode, BaseOrderSetting plugin) {
        super(label, hint, mode);
        this.panel = panel;
        this.plugin = plugin;
    }

    @Override
    protected Object readValue() {
        return Boolean.valueOf(plugin.isEnabled(BaseOrderSetting.SHOW_TOOLTIPS));
    }

    @Override
    protected void writeValue(Object value) {
        plugin.setEnabled(BaseOrderSetting.SHOW_TOOLTIPS, Boolean.TRUE.equals(value));
    }
}
