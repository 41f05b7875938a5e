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
    LEFT_ORDER_ENTRY,
    /** The charted instrument changed; the data is drawn again. */
    INSTRUMENT_CHANGED,
    /** The charted instruments changed; the data is drawn again. */
    INSTRUMENTS_CHANGED;

    /** Whether the update changes the data drawn. */
    public boolean isDatasetUpdate() {
        return this == UPDATE_PERIOD || this == CLOSE_PERIOD || this == INSTRUMENT_CHANGED || this == INSTRUMENTS_CHANGED;
    }

    /** Whether the update enters or leaves order entry. */
    public boolean isOrderEntryUpdate() {
        return this == ENTERED_ORDER_ENTRY || this == LEFT_ORDER_ENTRY;
    }
}
