package feature.calendars.content;

/**
 * The kinds of event calendar: corporate events, economic events, dividends and US IPOs.
 */
public enum CalendarType {
    CORPORATE_EVENTS,
    ECONOMIC_EVENTS,
    DIVIDENDS,
    US_IPO
}
