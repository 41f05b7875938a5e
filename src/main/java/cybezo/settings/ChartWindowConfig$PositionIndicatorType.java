package cybezo.settings;

/**
 * How a chart marks the open position: not at all, as a line at the average price, in a field,
 * or in a custom way.
 */
public enum ChartWindowConfig$PositionIndicatorType {
    NONE,
    LINE,
    FIELD,
    CUSTOM
}
