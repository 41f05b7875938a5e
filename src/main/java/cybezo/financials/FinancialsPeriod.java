package cybezo.financials;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * A period company financials are reported for: a fiscal year, a quarter or the twelve months up
 * to a quarter, known by its type, fiscal year, sequence (the quarter, 0 for a year) and end date.
 * A year knows the quarters it is made of.
 */
public class FinancialsPeriod implements Comparable<FinancialsPeriod> {
    /** Stands for "no period" where a lookup finds none. */
    public static final FinancialsPeriod NULL =
            new FinancialsPeriod(CompanyFinancialsPeriodType.YEAR, 0, 0, new Date(0L), false);

    private static final Comparator<FinancialsPeriod> BY_END = Comparator.comparing(p -> p.endDate);

    private final CompanyFinancialsPeriodType periodType;
    private final int year;
    private final int sequence;
    private final Date endDate;
    private final boolean reported;
    private final List<FinancialsPeriod> quarters = new ArrayList<>();
    private int id;

    /**
     * @param periodType the length of the period
     * @param year the fiscal year
     * @param sequence the quarter (1 to 4), 0 for a year
     * @param endDate the last day of the period
     * @param reported whether the figures were reported, rather than estimated
     */
    public FinancialsPeriod(CompanyFinancialsPeriodType periodType, int year, int sequence, Date endDate,
            boolean reported) {
        this.periodType = periodType;
        this.year = year;
        this.sequence = sequence;
        this.endDate = new Date(endDate.getTime());
        this.reported = reported;
    }

    public static boolean isNull(FinancialsPeriod period) {
        return period == null || period == NULL;
    }

    /** The period of the type, fiscal year and sequence, or NULL. */
    public static FinancialsPeriod find(Collection<FinancialsPeriod> periods, CompanyFinancialsPeriodType type,
            int year, int sequence) {
        for (FinancialsPeriod period : periods) {
            if (period.periodType == type && period.year == year && period.sequence == sequence) {
                return period;
            }
        }
        return NULL;
    }

    /** The shortest period that covers the date, or NULL. */
    public static FinancialsPeriod find(Collection<FinancialsPeriod> periods, Date date) {
        FinancialsPeriod best = NULL;
        for (FinancialsPeriod period : periods) {
            if (period.covers(date) && (isNull(best) || period.startDate().after(best.startDate()))) {
                best = period;
            }
        }
        return best;
    }

    /**
     * The latest periods to show: up to longWindow quarters and up to shortWindow periods of each
     * other type, in order of their end dates.
     */
    public static Collection<FinancialsPeriod> trim(List<FinancialsPeriod> periods, int longWindow, int shortWindow) {
        List<FinancialsPeriod> result = new ArrayList<>();
        for (CompanyFinancialsPeriodType type : CompanyFinancialsPeriodType.values()) {
            List<FinancialsPeriod> ofType = new ArrayList<>();
            for (FinancialsPeriod period : periods) {
                if (period.periodType == type) {
                    ofType.add(period);
                }
            }
            ofType.sort(BY_END);
            int keep = type == CompanyFinancialsPeriodType.QUARTER ? longWindow : shortWindow;
            result.addAll(ofType.subList(Math.max(0, ofType.size() - keep), ofType.size()));
        }
        result.sort(BY_END);
        return result;
    }

    /** The calendar year of the time, in the local time zone. */
    public static int yearOf(long timeMillis) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(timeMillis);
        return calendar.get(Calendar.YEAR);
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public CompanyFinancialsPeriodType getPeriodType() {
        return periodType;
    }

    public int getYear() {
        return year;
    }

    public int getSequence() {
        return sequence;
    }

    /** The last day of the period. */
    public Date date() {
        return new Date(endDate.getTime());
    }

    /** The last day of the period; the same as date(). */
    public Date endDate() {
        return date();
    }

    public boolean isReported() {
        return reported;
    }

    /** Whether this is a fiscal year that has ended and was reported. */
    public boolean isFinalYear() {
        return periodType == CompanyFinancialsPeriodType.YEAR && reported && endDate.getTime() <= System.currentTimeMillis();
    }

    /** Whether the period ends in the calendar year. */
    public boolean coversYear(int calendarYear) {
        return yearOf(endDate.getTime()) == calendarYear;
    }

    /** The quarters the year is made of; empty for other periods. */
    public Collection<FinancialsPeriod> getQuarters() {
        return Collections.unmodifiableList(quarters);
    }

    /** Links a quarter to this year. */
    public void addQuarter(FinancialsPeriod quarter) {
        if (quarter.periodType == CompanyFinancialsPeriodType.QUARTER && !quarters.contains(quarter)) {
            quarters.add(quarter);
        }
    }

    /**
     * Whether the other period lies within this one: it ends after this one starts and no later
     * than this one ends (e.g. a year and the trailing twelve months ending with it, or the four
     * quarters of those twelve months). A period as long as this one lies within it only when
     * both end together.
     */
    public boolean matches(FinancialsPeriod other) {
        if (isNull(other) || other == this) {
            return false;
        }
        return other.endDate.after(startDate()) && !other.endDate.after(endDate)
                && (other.months() < months() || other.months() == months() && !other.endDate.before(endDate));
    }

    /**
     * Whether the other period names the same period: same period type, fiscal year and sequence
     * (e.g. the same quarter reported twice).
     */
    public boolean isSamePeriod(FinancialsPeriod other) {
        return other != null && periodType == other.periodType && year == other.year && sequence == other.sequence;
    }

    private boolean covers(Date date) {
        return date.after(startDate()) && !date.after(endDate);
    }

    private int months() {
        return periodType == CompanyFinancialsPeriodType.QUARTER ? 3 : 12;
    }

    /** The first day of the period: three months (a quarter) or twelve months before its end. */
    public Date startDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(endDate);
        calendar.add(Calendar.MONTH, -months());
        return calendar.getTime();
    }

    /**
     * Natural order: by fiscal year, then sequence, then end date, so periods run in time order
     * and the same period reported twice sits side by side.
     */
    @Override
    public int compareTo(FinancialsPeriod other) {
        int c = Integer.compare(year, other.year);
        if (c == 0) {
            c = Integer.compare(sequence, other.sequence);
        }
        return c != 0 ? c : endDate.compareTo(other.endDate);
    }

    @Override
    public String toString() {
        return periodType + " " + year + (sequence > 0 ? " Q" + sequence : "");
    }
}
