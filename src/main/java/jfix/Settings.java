package jfix;

/**
 * The user's settings as the market data and request code reads them: switches looked up by key,
 * e.g. whether stock or cash market data is used.
 */
public interface Settings {

    /** True when the switch with the key is on. */
    boolean isEnabled(String key);
}
