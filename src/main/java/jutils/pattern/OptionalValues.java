package jutils.pattern;

/**
 * Helpers for values that may be absent, where callers keep null for "none".
 */
public final class OptionalValues {

    private OptionalValues() {
    }

    /** The value itself; null stays null. Marks a lookup whose result may be absent. */
    public static <T> T of(T value) {
        return value;
    }

    /** The value, or the fallback when it is absent. */
    public static <T> T orElse(T value, T fallback) {
        return value != null ? value : fallback;
    }
}
