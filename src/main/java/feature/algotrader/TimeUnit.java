package feature.algotrader;

/**
 * Units an algo duration or interval is entered in, e.g. "5 minutes". Each unit knows its length,
 * and its name is what the unit combo boxes show.
 */
public enum TimeUnit {
    SECONDS("Seconds", 1L),
    MINUTES("Minutes", 60L),
    HOURS("Hours", 3600L),
    DAYS("Days", 86400L),
    WEEKS("Weeks", 7L * 86400L),
    MONTHS("Months", 30L * 86400L),
    YEARS("Years", 365L * 86400L);

    private final String label;
    private final long seconds;

    TimeUnit(String label, long seconds) {
        this.label = label;
        this.seconds = seconds;
    }

    /** The length of one unit in seconds, e.g. 3600 for HOURS. */
    public long durationInSeconds() {
        return seconds;
    }

    /** The length of one unit in milliseconds, e.g. 60000 for MINUTES. */
    public long durationInMillis() {
        return seconds * 1000L;
    }

    /**
     * The unit a duration is best shown in: the largest unit that divides it evenly, so 7200000
     * gives HOURS and 90000 gives SECONDS. Zero or negative durations give SECONDS.
     */
    public static TimeUnit getFromDuration(long millis) {
        if (millis <= 0) {
            return SECONDS;
        }
        TimeUnit[] units = values();
        for (int i = units.length - 1; i >= 0; i--) {
            if (millis % units[i].durationInMillis() == 0) {
                return units[i];
            }
        }
        return SECONDS;
    }

    @Override
    public String toString() {
        return label;
    }
}
