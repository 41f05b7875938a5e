package solleza.update;

/**
 * What a live update of a chart graph does.
 */
public enum GraphUpdateInfo$UpdateAction {
    /** Updates the bar of the current period. */
    UPDATE_PERIOD,
    /** Closes the bar of the current period; the next update opens a new one. */
    CLOSE_PERIOD,
    /** The chart switched to order entry. */
    ENTERED_ORDER_ENTRY,
    /** The chart left order entry. */
    LEFT_ORDER_ENTRY
}
