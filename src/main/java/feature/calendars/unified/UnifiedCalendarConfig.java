package feature.calendars.unified;

import pelbetec.HotkeyMgr;

import trader.configuration.data.TraderConfig;

/**
 * Settings of the unified calendar windows, saved with the other window settings; they own the
 * hotkeys the calendar reacts to.
 */
public class UnifiedCalendarConfig extends TraderConfig {

    /** The window type these settings belong to. */
    public enum Kind {
        UNIFIED_CALENDAR
    }

    public UnifiedCalendarConfig() {
        super(Kind.UNIFIED_CALENDAR);
    }

    /** The hotkeys of the calendar windows, saved under the settings' name. */
    public HotkeyMgr getHotkeyManager() {
        return getHotkeyMgr();
    }
}
