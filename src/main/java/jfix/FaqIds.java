package jfix;

/**
 * The help pages that windows link to from their FAQ button.
 */
public final class FaqIds {

    /** The help page of the unified calendar. */
    public static final LinkParser UNIFIED_CALENDAR = LinkParser.UNIFIED_CALENDAR;

    private FaqIds() {
    }
}
