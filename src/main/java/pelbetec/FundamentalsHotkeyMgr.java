package pelbetec;

/**
 * The hotkeys of the fundamentals windows; the user's bindings are kept under their own settings
 * key, apart from those of the trading windows.
 */
public class FundamentalsHotkeyMgr extends HotkeyMgr
{
    /** The settings key the fundamentals hotkeys are saved under. */
    public static final String SETTINGS_KEY = "FundamentalsHotkeys";

    public FundamentalsHotkeyMgr()
    {
        super( SETTINGS_KEY );
    }
}
