package trader.quotedetails;

/**
 * What a quote details cell shows: its data, a not-available panel, or the note that no free data
 * is offered.
 */
public enum QuoteDetailsCellView$ShowState {
    SHOW_DATA,
    SHOW_NA_PANEL,
    SHOW_NO_FREE_DATA_AVAILABLE
}
