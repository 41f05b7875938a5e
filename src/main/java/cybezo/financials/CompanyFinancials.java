/*
 * Holds the reported financial values of one security, indexed first by period id and then by
 * entry type, together with the list of periods those values belong to. Periods are registered
 * with addEntry, which gives each one a sequence id. addValue then files values under that id and
 * keeps a value only until one with a higher report-type priority arrives. Five text fields hold
 * currency strings that getTextFor selects per source and entry type; these strings feed new
 * values, fillMissingValues and matchesValue. normalize fills and summarizes values, snapshots the
 * full period list for findByYear, and then trims the displayed list in place.
 */
package cybezo.financials;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import jclient.Contract2;

import cybezo.historical.chart.HistoricalChartEntryType;

import jutils.StringUtils;

import optionmodel.order.ContractInfo;

public class CompanyFinancials {
    /**
     * Shared placeholder built on ContractInfo.EMPTY; isEmptyOrDefault treats it as empty whatever
     * it holds.
     */
    public static final CompanyFinancials INSTANCE = new CompanyFinancials();
    /**
     * These windows match the 20 and 4 that normalize passes to FinancialsPeriod.trim.
     */
    public static final int SHORT_WINDOW = 4;
    public static final int LONG_WINDOW = 20;

    private final ContractInfo security;
    /**
     * The outer map is synchronized; the inner per-period maps are plain HashMaps created on first
     * use in addValue.
     */
    private final Map<Integer, Map<CompanyFinancialsEntryType, FinancialValue>> entriesByPeriod;
    private final List<FinancialsPeriod> entries;
    /**
     * Next id handed out by addEntry. It starts at 1 and only grows, so ids are unique within this
     * instance.
     */
    private int sequence = 1;

    private Currency2 periodType = Currency2.DEFAULT;

    private String primaryValue;

    private String secondaryValue;

    private String primaryText;
    private String secondaryText;
    private String tertiaryText;
    private boolean dirty;
    /**
     * Full period list captured by normalize before trimming. It is empty until then, which makes
     * findByYear return null.
     */
    private List<FinancialsPeriod> yearlyEntries = Collections.emptyList();

    public void setPeriodType(Currency2 periodType) {
        this.periodType = periodType;
    }

    public void setPrimaryValue(String primaryValue) {
        this.primaryValue = primaryValue;
    }

    public void setSecondaryValue(String secondaryValue) {
        this.secondaryValue = secondaryValue;
    }

    public void setPrimaryText(String primaryText) {
        this.primaryText = primaryText;
    }

    public void setSecondaryText(String secondaryText) {
        this.secondaryText = secondaryText;
    }

    public void setTertiaryText(String tertiaryText) {
        this.tertiaryText = tertiaryText;
    }

    public ContractInfo getSecurity() {
        return this.security;
    }

    public List<FinancialsPeriod> getEntries() {
        return this.entries;
    }

    public Currency2 getPeriodType() {
        return this.periodType;
    }

    public String getSecurityName() {
        // Returns the security's currency string, which matchesValue compares against each value's
        // currency.
        return this.security.getCurrency();
    }

    public String getPrimaryValue() {
        return this.primaryValue;
    }

    public String getSecondaryValue() {
        return this.secondaryValue;
    }

    public String getPrimaryText() {
        return this.primaryText;
    }

    public String getSecondaryText() {
        return this.secondaryText;
    }

    public String getTertiaryText() {
        return this.tertiaryText;
    }

    public boolean isDirty() {
        return this.dirty;
    }

    private CompanyFinancials() {
        this(ContractInfo.EMPTY);
    }

    public CompanyFinancials(ContractInfo security) {
        this.entriesByPeriod = Collections.synchronizedMap(new HashMap());
        this.entries = Collections.synchronizedList(new ArrayList());

        this.security = security;
    }

    /**
     * The period is appended first and then given the next sequence id, which addValue and
     * getValueFor use as the map key.
     */
    public void addEntry(FinancialsPeriod period) {
        this.entries.add(period);
        period.setId(this.sequence++);
    }

    public boolean addValue(CompanyFinancialSource source, FinancialsPeriod period, CompanyFinancialsReportType reportType, CompanyFinancialsEntryType entryType, Date date, Number value) {
        // The currency defaults to the text that getTextFor picks for this source and entry type.
        return addValue(source, period, reportType, entryType, date, value, getTextFor(source, entryType));
    }

    public boolean addValue(CompanyFinancialSource source, FinancialsPeriod period, CompanyFinancialsReportType reportType, CompanyFinancialsEntryType entryType, Date date, Number value, String currency) {
        // A null value is rejected before any lookup takes place.
        if (null == value) {
            return false;
        }

        FinancialValue existingValue = getValueFor(period, entryType);
        int periodId;
        // A value is replaced only when the new report type strictly outranks the existing one. An
        // existing ANNOUNCED (2) yields to RESTATED (3), but a second ANNOUNCED or a PRELIMINARY
        // (1) is rejected and false is returned.
        if ((FinancialValue.isNull(existingValue)) || (existingValue.getReportType().prioriry() < reportType.prioriry())) {
            periodId = period.getId();
        } else {
            return false;
        }

        // DIVIDEND entries are stored as DividendValue; all other types are stored as plain
        // FinancialValue.
        FinancialValue v = CompanyFinancialsEntryType.DIVIDEND == entryType ?
                new DividendValue(source, period, reportType, entryType, date, value, currency) :
                new FinancialValue(source, period, reportType, entryType, date, value, currency);
        Map periods = (Map) this.entriesByPeriod.get(Integer.valueOf(periodId));
        if (null == periods) {
            periods = new HashMap();
            this.entriesByPeriod.put(Integer.valueOf(periodId), periods);
        }

        periods.put(entryType, v);

        return true;
    }

    /** Adds the value unless one of the same or higher report priority is there; same as addValue. */
    public boolean addEntry(CompanyFinancialSource source, FinancialsPeriod period, CompanyFinancialsReportType reportType, CompanyFinancialsEntryType entryType, Date date, Number value) {
        return addValue(source, period, reportType, entryType, date, value);
    }

    public FinancialValue getValue(FinancialsPeriod period, CompanyFinancialsEntryType entryType) {
        return getValueFor(period, entryType);
    }

    public FinancialsPeriod findEntry(Date date) {
        return FinancialsPeriod.find(getEntries(), date);
    }

    public FinancialValue getValueFor(FinancialsPeriod period, HistoricalChartEntryType entryType) {
        CompanyFinancialsEntryType companyEntryType = CompanyFinancialsEntryType.NULL;
        // The lookup table maps chart types to codes 1, 2 and 3 for EPS, DIVIDEND and REVENUE; any
        // other code leaves CompanyFinancialsEntryType.NULL.
        switch (HistoricalTypeMap.chartEntryTypes[entryType.ordinal()]) {
            case 1:
                companyEntryType = CompanyFinancialsEntryType.EPS;
                break;
            case 2:
                companyEntryType = CompanyFinancialsEntryType.DIVIDEND;
                break;
            case 3:
                companyEntryType = CompanyFinancialsEntryType.REVENUE;
        }

        return getValueFor(period, companyEntryType);
    }

    public FinancialValue getValueFor(FinancialsPeriod period, CompanyFinancialsEntryType entryType) {
        Map periods = (Map) this.entriesByPeriod.get(Integer.valueOf(period.getId()));
        // Never returns null: a missing period map, a missing entry, or an entry that
        // FinancialValue.isNull accepts becomes FinancialValue.NULL.
        FinancialValue value = null == periods ? FinancialValue.NULL : (FinancialValue) periods.get(entryType);
        if (FinancialValue.isNull(value)) {
            value = FinancialValue.NULL;
        }

        return value;
    }

    public List<FinancialsPeriod> getEntriesFor(CompanyFinancialsPeriodType periodType) {
        return filterByPeriod(this.entries, periodType);
    }

    public List<FinancialsPeriod> getUniqueEntries(CompanyFinancialsPeriodType periodType) {
        List<FinancialsPeriod> periodEntries = getEntriesFor(periodType);

        return removeDuplicates(periodEntries);
    }

    private List<FinancialsPeriod> filterByPeriod(List<FinancialsPeriod> periods, CompanyFinancialsPeriodType periodType) {
        // Builds a new list, so the source list keeps its order; the result is sorted by
        // FinancialsPeriod's natural order.
        List result = new ArrayList();
        for (FinancialsPeriod period : periods) {
            if (period.getPeriodType() == periodType) {
                result.add(period);
            }

        }

        Collections.sort(result);
        return result;
    }

    private List<FinancialsPeriod> removeDuplicates(List<FinancialsPeriod> periods) {
        List result = new ArrayList();
        FinancialsPeriod lastPeriod = null;
        // Each period is compared only with the last one kept, so only neighbouring duplicates are
        // dropped; both callers pass lists already sorted by filterByPeriod. Example: A, A2, B,
        // where A and A2 are the same period, gives A, B.
        for (FinancialsPeriod period : periods) {
            if (lastPeriod == null) {
                result.add(period);
                lastPeriod = period;
            } else if (!lastPeriod.isSamePeriod(period)) {
                result.add(period);
                lastPeriod = period;
            }
        }

        return result;
    }

    public boolean isUsable(Contract2 contract) {
        if (Contract2.isNull(contract)) {
            return false;
        }
        // Matches by id only; a contract that Contract2.isNull accepts gives false.
        return contract.getId() == this.security.getId();
    }

    public static boolean isEmptyOrDefault(CompanyFinancials financials) {
        // The shared INSTANCE counts as empty even if data was added to it.
        return (financials == null) || (financials == INSTANCE) || (financials.hasNoData());
    }

    /** Same as isEmptyOrDefault. */
    public static boolean isEmpty(CompanyFinancials financials) {
        return isEmptyOrDefault(financials);
    }

    /** True when these financials belong to the given contract. */
    public boolean isFor(Contract2 contract) {
        return isUsable(contract);
    }

    public void normalize() {
        // Order matters: values are corrected, then the FinsumUtils calls run, and only after that
        // is the snapshot taken, so yearlyEntries holds the completed full list.
        fillMissingValues();
        FinsumUtils.fillSummaries(this);
        FinsumUtils.fillPeriodSummaries(this);

        // Copied before trimming so that findByYear can search periods left out of the trimmed
        // list. Calling normalize again snapshots the already trimmed list.
        this.yearlyEntries = new ArrayList(this.entries);

        Collection<FinancialsPeriod> displayEntries = FinancialsPeriod.trim(this.entries, 20, 4);

        // The list is cleared and refilled rather than replaced, so a list obtained earlier from
        // getEntries shows the trimmed periods.
        this.entries.clear();
        this.entries.addAll(displayEntries);
    }

    private void fillMissingValues() {
        Collection<FinancialsPeriod> securityEntries = getEntries();
        for (FinancialsPeriod period : securityEntries) {
            for (CompanyFinancialsEntryType type : CompanyFinancialsEntryType.values()) {
                FinancialValue primaryValue = getValueFor(period, type);
                // Only values from Reuters are touched. When the Reuters text differs from the
                // Morningstar text for the same entry type, the value takes the Morningstar text
                // as its currency.
                if (primaryValue.getSource() == CompanyFinancialSource.REUTERS) {
                    String primaryText = getTextFor(CompanyFinancialSource.REUTERS, primaryValue.getEntryType());
                    String secondaryText = getTextFor(CompanyFinancialSource.MORNINGSTAR, primaryValue.getEntryType());

                    if (StringUtils.sameText(primaryText, secondaryText))
                        continue;
                    primaryValue.setCurrency(secondaryText);
                }
            }
        }
    }

    public String resolveCurrency() {
        // Starts from the secondary text and switches to the tertiary text when they differ. The
        // log fires only when that tertiary text also equals the primary text.
        String currency = getSecondaryText();

        if ((!StringUtils.sameText(currency, getTertiaryText()))) {
            currency = getTertiaryText();
            if (StringUtils.sameText(currency, getPrimaryText())) {
                StringUtils.log("Morningstar - Rev, EPS and Dps in different currencies");
            }
        }

        return currency;
    }

    public String getTextFor(CompanyFinancialSource source, CompanyFinancialsEntryType entryType) {
        String text = "";
        // Reuters uses the primary value for every entry type, while Morningstar picks one of four
        // fields by the code the lookup table gives the entry type. Any other source or code
        // yields the empty string, and a field that was never set yields null.
        if (source == CompanyFinancialSource.REUTERS) {
            text = getPrimaryValue();
        } else if (source == CompanyFinancialSource.MORNINGSTAR) {
            switch (HistoricalTypeMap.entryTypes[entryType.ordinal()]) {
                case 1:
                    text = getSecondaryText();
                    break;
                case 2:
                    text = getTertiaryText();
                    break;
                case 3:
                    text = getPrimaryText();
                    break;
                case 4:
                    text = getSecondaryValue();
                    break;
            }
        }

        return text;
    }

    public boolean matchesValue(FinancialValue value) {
        String text = getTextFor(CompanyFinancialSource.MORNINGSTAR, value.getEntryType());
        // True when the value's currency differs from the security's currency. It is also true
        // when the value comes from Morningstar or Reuters and its currency differs from the
        // Morningstar text for its entry type.
        boolean matches = (!StringUtils.sameText(getSecurityName(), value.getCurrency())) || (((value.getSource() == CompanyFinancialSource.MORNINGSTAR) || (value.getSource() == CompanyFinancialSource.REUTERS)) && (!StringUtils.sameText(text, value.getCurrency())));

        return matches;
    }

    public boolean hasNoData() {
        // True if either no periods or no values were recorded, even when the other collection has
        // content.
        return (this.entries.size() == 0) || (this.entriesByPeriod.size() == 0);
    }

    public boolean hasFinalYear() {
        for (FinancialsPeriod period : getEntriesFor(CompanyFinancialsPeriodType.YEAR)) {
            if (period.isFinalYear()) {
                return true;
            }
        }
        return false;
    }

    public FinancialsPeriod findByYear(CompanyFinancialsPeriodType type, int year) {
        // Searches the pre-trim snapshot after filtering it by type, sorting it and removing
        // duplicates.
        List<FinancialsPeriod> periods = removeDuplicates(filterByPeriod(this.yearlyEntries, type));
        FinancialsPeriod lastMatch = null;
        for (FinancialsPeriod period : periods) {
            // returns the period preceding a period that covers the year
            if (period.coversYear(year) && lastMatch != null) {
                return lastMatch;
            }

            lastMatch = period;
        }

        return null;
    }

    public FinancialsPeriod findSimilar(FinancialsPeriod period) {
        // Looks up by the period's own type and year, so the result follows findByYear's rule of
        // returning the preceding period.
        return findByYear(period.getPeriodType(), period.getYear());
    }
}
