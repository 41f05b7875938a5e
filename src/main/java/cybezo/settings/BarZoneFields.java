package cybezo.settings;

/** Per-bar values that can be shown in the bar data zone of a chart. */
public enum BarZoneFields {
    /** Position of the bar in the series. */
    INDEX,
    /** Traded volume of the bar. */
    VOLUME,
    /** Volume-weighted average price of the bar. */
    VWAP,
    /** Time-weighted average price of the bar. */
    TIME_AVG,
    /** Highest price of the bar. */
    HIGH,
    /** Lowest price of the bar. */
    LOW;

    /** True for the fields that are prices, drawn against the price axis. */
    public boolean isPrice() {
        return this == VWAP || this == TIME_AVG || this == HIGH || this == LOW;
    }
}
