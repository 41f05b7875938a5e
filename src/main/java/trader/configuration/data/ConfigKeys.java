package trader.configuration.data;

/** Keys under which tools keep their own hotkey settings. */
public enum ConfigKeys {
    SPREAD_SCANNER_HOTKEYS
}
