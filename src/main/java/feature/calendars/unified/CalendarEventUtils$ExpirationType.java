package feature.calendars.unified;

import trader.common.tag.Tags;

/** Expiration cycles of listed contracts, by the code the calendar data gives for them. */
public enum CalendarEventUtils$ExpirationType {
    DAILY("D", new Tags("Expiration_Daily")),
    WEEKLY("W", new Tags("Expiration_Weekly")),
    MONTHLY("M", new Tags("Expiration_Monthly")),
    QUARTERLY("Q", new Tags("Expiration_Quarterly")),
    END_OF_MONTH("EOM", new Tags("Expiration_End_Of_Month"));

    private final String code;
    private final Tags languageTag;

    CalendarEventUtils$ExpirationType(String code, Tags languageTag) {
        this.code = code;
        this.languageTag = languageTag;
    }

    /** The code of the calendar data. */
    public String code() {
        return code;
    }

    /** The text shown for the cycle. */
    public Tags languageTag() {
        return languageTag;
    }
}
