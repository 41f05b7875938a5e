package feature.combo;

/**
 * Reads the days of a trading hours schedule: which day of an array of days is today, and the
 * sessions of today as text.
 */
public class ScheduleDays {

    private final TradingHours hours;
    private final int today;

    ScheduleDays(TradingHours hours, int today) {
        this.hours = hours;
        this.today = today;
    }

    /**
     * Today's day of the days, or the next day's when asked; an empty day of today's date when
     * the days do not reach it.
     */
    public DayRange dayRange(DayRange[] days, boolean next) {
        int index = next ? today + 1 : today;
        if (days != null && index >= 0 && index < days.length) {
            return days[index];
        }
        return new DayRange(hours.getDate().startOfDay());
    }

    /**
     * Today's sessions of the days, as "open - close" texts joined by commas; empty for a closed
     * day. While the order is pending, the next day's sessions follow in italics, since the order
     * may only work then.
     */
    public String describe(DayRange[] days, boolean pending) {
        StringBuilder text = new StringBuilder(sessions(dayRange(days, false)));
        if (pending) {
            String next = sessions(dayRange(days, true));
            if (!next.isEmpty()) {
                text.append(text.length() > 0 ? " " : "").append("<i>").append(next).append("</i>");
            }
        }
        return text.toString();
    }

    private static String sessions(DayRange day) {
        StringBuilder text = new StringBuilder();
        if (day != null) {
            for (TimeRange range : day) {
                if (!range.isNull()) {
                    if (text.length() > 0) {
                        text.append(", ");
                    }
                    text.append(range.toDisplayString());
                }
            }
        }
        return text.toString();
    }
}
