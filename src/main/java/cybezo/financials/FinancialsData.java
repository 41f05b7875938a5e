package cybezo.financials;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The reported figures of a company: the periods of each period type, oldest first, and the
 * figure of each entry type in each period, with the currency the report gives for it.
 */
public class FinancialsData {
    private final Map<CompanyFinancialsPeriodType, List<FinancialsPeriod>> periods = new HashMap<>();
    private final Map<FinancialsPeriod, Map<CompanyFinancialsEntryType, FinancialsValue>> values = new HashMap<>();
    private final Map<FinancialsPeriod, Map<CompanyFinancialsEntryType, String>> currencies = new HashMap<>();

    /** Keeps the figure; its period joins the periods of its type. */
    public synchronized void add(FinancialsValue value) {
        FinancialsPeriod period = value.period();
        List<FinancialsPeriod> list = periods.computeIfAbsent(period.getPeriodType(), t -> new ArrayList<>());
        if (!list.contains(period)) {
            list.add(period);
            Collections.sort(list);
        }
        values.computeIfAbsent(period, p -> new HashMap<>()).put(value.entryType(), value);
    }

    /** Keeps the currency the report gives for the entry type in the period. */
    public synchronized void setCurrency(FinancialsPeriod period, CompanyFinancialsEntryType type, String currency) {
        currencies.computeIfAbsent(period, p -> new HashMap<>()).put(type, currency);
    }

    /** The periods of the type, oldest first, in a list the caller may change. */
    public synchronized List<FinancialsPeriod> periods(CompanyFinancialsPeriodType type) {
        List<FinancialsPeriod> list = periods.get(type);
        return list == null ? new ArrayList<>() : new ArrayList<>(list);
    }

    /** The period of the same type just before the given one; null for the first. */
    public synchronized FinancialsPeriod previousPeriod(FinancialsPeriod period) {
        List<FinancialsPeriod> list = periods.get(period.getPeriodType());
        int index = list == null ? -1 : list.indexOf(period);
        return index > 0 ? list.get(index - 1) : null;
    }

    /** The period of the type covering the calendar year; null when none does. */
    public synchronized FinancialsPeriod period(CompanyFinancialsPeriodType type, int year) {
        List<FinancialsPeriod> list = periods.get(type);
        if (list == null) {
            return null;
        }
        for (FinancialsPeriod period : list) {
            if (period.coversYear(year)) {
                return period;
            }
        }
        return null;
    }

    /** The figure of the entry type in the period; NONE when none was reported. */
    public synchronized FinancialsValue value(FinancialsPeriod period, CompanyFinancialsEntryType type) {
        Map<CompanyFinancialsEntryType, FinancialsValue> byType = values.get(period);
        FinancialsValue value = byType == null ? null : byType.get(type);
        return value == null ? FinancialsValue.NONE : value;
    }

    /** The currency the report gives for the entry type in the period; null when none. */
    public synchronized String currency(FinancialsPeriod period, CompanyFinancialsEntryType type) {
        Map<CompanyFinancialsEntryType, String> byType = currencies.get(period);
        return byType == null ? null : byType.get(type);
    }
}
