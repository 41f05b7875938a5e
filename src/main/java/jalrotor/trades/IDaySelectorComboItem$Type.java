package jalrotor.trades;

/**
 * The kinds of items in the day selector: a day, the last n days, a saved range, the show-trades
 * entry, the button that maximizes the chart, and the separator and expander lines.
 */
public enum IDaySelectorComboItem$Type {
    DAY,
    LAST_N_DAYS,
    SAVE_RANGE,
    SHOW_TRADES,
    CHART_MAXIMIZE_COMBO,
    SEPARATOR,
    EXPANDER;

    /** Items the user can choose; separators and expanders only structure the list. */
    public boolean isSelectable() {
        return this != SEPARATOR && this != EXPANDER;
    }
}
