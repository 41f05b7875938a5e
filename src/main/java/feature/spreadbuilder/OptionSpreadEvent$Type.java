package feature.spreadbuilder;

/**
 * What an option spread event reports.
 */
public enum OptionSpreadEvent$Type {
    /** The spread's contract changed. */
    CONTRACT,
    /** The window asks to be laid out again. */
    RESIZE_REQUEST,
    /** The status of the spread's order changed. */
    ORDER_STATUS,
    /** A new combo was built. */
    NEW_COMBO,
    /** The margin impact of the spread arrived. */
    MARGIN_IMPACT_LOADED,
    /** A leg was added to the spread. */
    LEG_INSERTED,
    /** A leg could not be added. */
    LEG_INSERT_FAILED,
    /** A leg was refused. */
    LEG_REJECTED
}
