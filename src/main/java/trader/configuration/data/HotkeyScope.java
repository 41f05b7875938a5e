package trader.configuration.data;

/** Where a set of hotkeys applies. */
public enum HotkeyScope {
    GLOBAL,
    QUOTES,
    ORDERS
}
