package feature.tape;

/**
 * The order the time and sales rows run in: newest at the top, or newest at the bottom.
 */
public enum TapeDirection {
    /** The newest trade is the top row. */
    TOP_TO_BOTTOM,
    /** The newest trade is the bottom row. */
    BOTTOM_TO_TOP;

    /** The other direction. */
    public TapeDirection reverse() {
        return this == TOP_TO_BOTTOM ? BOTTOM_TO_TOP : TOP_TO_BOTTOM;
    }
}
