package trader.configuration.data;

/** Dialogs that keep hotkeys of their own. */
public enum HotkeyConfig {
    CROSS_ORDER
}
