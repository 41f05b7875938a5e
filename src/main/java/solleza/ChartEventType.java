package solleza;

/**
 * Events of a chart that listeners and the plot react to.
 */
public enum ChartEventType {
    /** A query for historical data was sent or answered. */
    HMDS_QUERY,
    /** The liquid trading hours of the charted contract are to be shown. */
    LIQUID_HOURS;

    /** The symbol of the status message that reports this event. */
    public String statusMessage() {
        return name() + "_STATUS";
    }
}
