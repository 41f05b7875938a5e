package jclient;

import ji18n.Language;

/**
 * When in the day a company calendar event takes place: at a clock time, or before the market
 * opens or after it closes.
 */
public enum CompanyCalendarData$TimeType {
    /** At a clock time; the time itself is shown instead of a text. */
    HH(null),
    BEFORE_MARKET_OPEN("Before_Market_Open"),
    AFTER_MARKET_CLOSE("After_Market_Close");

    private final String textKey;

    CompanyCalendarData$TimeType(String textKey) {
        this.textKey = textKey;
    }

    /** The text shown for the type; empty for a clock time, whose time is shown instead. */
    public String displayText() {
        return textKey == null ? "" : Language.getString(textKey);
    }
}
