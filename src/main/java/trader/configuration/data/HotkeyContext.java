package trader.configuration.data;

/** The application a set of hotkeys belongs to. */
public enum HotkeyContext {
    TRADER,
    GATEWAY
}
