package trader.configuration.data;

/** Hotkey sets of side panels. */
public enum HotkeySets {
    SIDECAR
}
