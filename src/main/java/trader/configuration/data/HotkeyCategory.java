package trader.configuration.data;

/** Tools that keep hotkeys of their own. */
public enum HotkeyCategory {
    TIME_SALES
}
