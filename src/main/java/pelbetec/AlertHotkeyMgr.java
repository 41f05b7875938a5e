package pelbetec;

/**
 * The hotkeys of the alerts window; the user's bindings are kept under their own settings key,
 * apart from those of the trading windows.
 */
public class AlertHotkeyMgr extends HotkeyMgr
{
    /** The settings key the alert hotkeys are saved under. */
    public static final String SETTINGS_KEY = "AlertHotkeys";

    public AlertHotkeyMgr()
    {
        super( SETTINGS_KEY );
    }
}
