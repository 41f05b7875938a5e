package feature.optionseries;

/**
 * Which rights an option series window shows.
 */
public enum OptionSeriesPutCallMode {
    /** Calls and puts side by side. */
    PUTS_AND_CALLS,
    /** Calls only. */
    CALLS,
    /** Puts only. */
    PUTS;

    public boolean showsCalls() {
        return this != PUTS;
    }

    public boolean showsPuts() {
        return this != CALLS;
    }
}
