package feature.calendars.webapp;

/**
 * What the calendar web app shows in a tab: the full calendar, the portfolio or economic events,
 * or the daily lineup of either.
 */
public enum CalendarMode {
    CALENDAR(null),
    PORTFOLIO("portfolio"),
    ECONOMICS("economics"),
    DAILY_LINEUP_PORTFOLIO("dailyLineupPortfolio"),
    DAILY_LINEUP_ECONOMICS("dailyLineupEconomics");

    private final String urlMode;

    CalendarMode(String urlMode) {
        this.urlMode = urlMode;
    }

    /** The mode parameter of the web app address; null for the full calendar, which needs none. */
    public String urlMode() {
        return urlMode;
    }

    /**
     * The path of the mode's page under the web app's address: every mode is served by the app's
     * start page, the mode itself going in the query (urlMode).
     */
    public String urlParam() {
        return "";
    }

    /** Whether the mode is one of the daily lineups. */
    public boolean isDailyLineup() {
        return this == DAILY_LINEUP_PORTFOLIO || this == DAILY_LINEUP_ECONOMICS;
    }
}
