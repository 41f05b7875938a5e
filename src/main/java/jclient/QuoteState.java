package jclient;

/**
 * The state of a contract's quote.
 */
public enum QuoteState {
    /** No quote yet. */
    NONE("No Data", "No quote has arrived yet."),
    LIVE("Live", "Quotes are live."),
    DELAYED("Delayed", "Quotes are delayed."),
    FROZEN("Frozen", "Quotes are frozen: the last quote before the close is shown."),
    HALTED("Halted", "Trading is halted.");

    private final String title;
    private final String description;

    QuoteState(String title, String description) {
        this.title = title;
        this.description = description;
    }

    /** A quote that cannot be traded on as it stands: trading is halted or the quote is frozen. */
    public boolean isProblem() {
        return this == HALTED || this == FROZEN;
    }

    /** The halted flag of a status: set while trading is halted. */
    public boolean getFlag() {
        return this == HALTED;
    }

    /** Short name of the state, as shown in tooltips. */
    public String getTitle() {
        return title;
    }

    /** One sentence telling what the state means for the quote shown. */
    public String getDescription() {
        return description;
    }
}
