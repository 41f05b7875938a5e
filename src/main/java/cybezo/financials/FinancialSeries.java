package cybezo.financials;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

/**
 * The entries of a financial time axis, in date order.
 */
public class FinancialSeries {
    /** A series without entries. */
    public static final FinancialSeries EMPTY = new FinancialSeries(Collections.<FinancialEntry>emptyList());

    private final List<FinancialEntry> entries;

    public FinancialSeries(List<FinancialEntry> entries) {
        List<FinancialEntry> sorted = new ArrayList<>(entries);
        sorted.sort(Comparator.comparing(FinancialEntry::getDate));
        this.entries = Collections.unmodifiableList(sorted);
    }

    /**
     * The axis entries of the periods: each year a major entry at its end, each quarter a minor
     * one at its end. A period that began before the first shown date is marked continued.
     */
    public static FinancialSeries of(List<FinancialsPeriod> periods, Date firstShown) {
        List<FinancialEntry> entries = new ArrayList<>();
        for (FinancialsPeriod period : periods) {
            if (FinancialsPeriod.isNull(period) || period.getPeriodType() == CompanyFinancialsPeriodType.TRAILING_12_MONTHS) {
                continue;
            }
            boolean major = period.getPeriodType() == CompanyFinancialsPeriodType.YEAR;
            Date end = period.date();
            Calendar start = Calendar.getInstance();
            start.setTime(end);
            start.add(Calendar.DAY_OF_MONTH, 1);
            start.add(Calendar.MONTH, major ? -12 : -3);
            boolean continued = firstShown != null && start.getTime().before(firstShown);
            entries.add(new FinancialEntry(major, period.getYear(), period.getSequence(), end, start.getTime(), end, continued));
        }
        return new FinancialSeries(entries);
    }

    public List<FinancialEntry> getEntries() {
        return entries;
    }

    /** The dates of the entries, in order. */
    public List<Date> dates() {
        List<Date> dates = new ArrayList<>(entries.size());
        for (FinancialEntry entry : entries) {
            dates.add(entry.getDate());
        }
        return dates;
    }

    public boolean isEmpty() {
        return entries.isEmpty();
    }

    public int size() {
        return entries.size();
    }
}
