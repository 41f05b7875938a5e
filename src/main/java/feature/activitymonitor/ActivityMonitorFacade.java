package feature.activitymonitor;

import trader.common.hotkey.HotkeyHandler2;

/**
 * What a view of the activity monitor shows: whether it is on, its settings content and config,
 * the hotkeys its table takes, and where its tab goes.
 */
public interface ActivityMonitorFacade {

    /** Whether the view may be shown. */
    boolean isEnabled();

    /** The settings content of the view, made when first asked. */
    ActivityMonitorContent getOrMakeContent();

    HotkeyHandler2 getHotkeyHandler();

    /** Whether the user may close the view's tab. */
    boolean isClosable();

    /** The index of the view's tab; -1 for the end. */
    int getTabIndex();

    /** The columns, filter and row visibility of the view. */
    ActivityMonitorConfig getConfig();
}
