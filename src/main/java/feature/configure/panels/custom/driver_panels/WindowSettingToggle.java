/*
 * Boolean configuration row for the window-setting flag in the UI settings. It reads and writes
 * the flag through two IntSettingsHost context accessors and reports WINDOW_SETTING_INFO as its
 * tag.
 */
package feature.configure.panels.custom.driver_panels;

import jclient.ApplicationMode;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

class WindowSettingToggle extends feature.configure.panels.generic.ConfigRow {

    WindowSettingToggle(final IntSettingsHost host, final String lbl, final ApplicationMode vis, final IntSettingsConfig inter) {
        super( lbl, vis);
    }

    @Override
    protected Object getValue() {
        return new Boolean( IntSettingsHost.contextForWindowSettingValue().getSettings().getUiSettings().isWindowSettingEnabled());
    }

    @Override
    protected void setValue(final Object value) {
        // Only the stored flag changes here; no window, frame or manager is told about the new
        // value.
        IntSettingsHost.contextForWindowSettingUpdate().getSettings().getUiSettings().setWindowSettingEnabled(((Boolean) value).booleanValue());
    }

    @Override
    protected Tag getTag() {
        return Tags.WINDOW_SETTING_INFO;
    }
}
