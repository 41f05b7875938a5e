/*
 * Parses numeric strings for financial summaries and derives missing period values inside a
 * CompanyFinancials. Both parsers log and return null when the text does not parse. fillSummaries
 * pairs each period with the same period type and sequence one year earlier; fillPeriodSummaries
 * first totals quarters into years with empty values, then fills trailing twelve month periods
 * from a matching year or from four matching quarters, using findMatching and findFirstMatching.
 */
package cybezo.financials;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import jutils.StringUtils;

public class FinsumUtils {

    /**
     * Divides the parsed number by rate, so "2500000" at rate 1000000 gives 2.5. A null or
     * non-numeric string throws inside the try and yields null; a rate of zero throws nothing and
     * gives an infinite or NaN result.
     */
    public static Double parseScaledValue(String value, double rate) {
        Double dv = null;
        try {
            dv = Double.parseDouble(value);
            dv /= rate;
        } catch(Exception e) {
            StringUtils.logError("Error parsing finsum revenue value from "+value,e);
        }
        return dv;
    }

    public static Double parseValue(String value) {
        Double dv = null;
        try {
            dv = Double.parseDouble(value);
        } catch(Exception e) {
            StringUtils.logError("Error parsing numerical value from "+value,e);
        }
        return dv;
    }

    /**
     * Populate the periods in a specified summary with their equivalent
     * values from a prior year
     */
    public static void fillSummaries(CompanyFinancials summary) {
        Collection<FinancialsPeriod> pds = summary.getEntries();                // All summary periods
        for (FinancialsPeriod pd : pds) {
            // Example: a period of year 2021 with sequence 3 is paired with the period of year
            // 2020 of the same type and sequence 3, searched among all summary periods.
            int pryear = pd.getYear() - 1;
            int prseq = pd.getSequence();
            FinancialsPeriod prpd = FinancialsPeriod.find(pds,                  // Prior matching period
                    pd.getPeriodType(), pryear, prseq);
            if ( FinancialsPeriod.isNull(prpd) ) continue;                   // No prior period available
            for (CompanyFinancialsEntryType type : CompanyFinancialsEntryType.values()) {
                FinancialValue v1 = summary.getValue(pd,type);
                FinancialValue v2 = summary.getValue(prpd,type);
                // populateFrom runs on the later period's value with the earlier one as its
                // argument, for every entry type.
                if ( FinancialValue.isValid(v1) ) {
                    if ( FinancialValue.isValid(v2) ) {                       // Only when both periods hold a value
                        v1.populateFrom(v2);
                    }
                }
            }
        }
    }

    /**
     * Populate missing entries sourced from year and trailing 12 month periods with annual
     * totals from the quarterly figures
     */
    public static void fillPeriodSummaries(CompanyFinancials summary) {
        for (FinancialsPeriod pd : summary.getEntriesFor(CompanyFinancialsPeriodType.YEAR)) {
            Collection<FinancialsPeriod> qrtrs = pd.getQuarters();
            for (CompanyFinancialsEntryType type : CompanyFinancialsEntryType.values()) {

                // Try and populate empty year values from their quarters
                if ( !FinancialValue.isValid(summary.getValue(pd,type)) ) {

                    // Sum up population of quarters, separating by data provider
                    Number r1 = null;
                    Number r2 = null;
                    CompanyFinancialsReportType rtype1 = CompanyFinancialsReportType.NULL;             // Selected report type for morningstar - lowest priority
                    CompanyFinancialsReportType rtype2 = CompanyFinancialsReportType.NULL;             // Selected report type for Reuters
                    CompanyFinancialSource stype = CompanyFinancialSource.NULL;                        // Selected source type - lowest priority
                    // A quarter counts towards a total only when its currency equals one of these
                    // two texts; the Morningstar text is checked first, so a currency equal to
                    // both goes to r1.
                    String cur1 = summary.getTextFor(CompanyFinancialSource.MORNINGSTAR, type);
                    String cur2 = summary.getTextFor(CompanyFinancialSource.REUTERS, type);
                    // Quarters without a valid value are skipped rather than blocking the total,
                    // so a year with valid quarters 10 and 15 and two empty ones gets 25.
                    for (FinancialsPeriod qpd : qrtrs) {
                        FinancialValue v1 = summary.getValue(qpd, type);
                        if ( !FinancialValue.isValid(v1) ) continue;
                        double qv = v1.getValue().doubleValue();
                        if ( StringUtils.areEqual(cur1,v1.getCurrency()) ) {    // Matching Morningstar currency
                            // The first value keeps its own Number; later ones are added as
                            // doubles.
                            r1 = (r1 == null) ? v1.getValue() : r1.doubleValue() + qv;
                            rtype1 = CompanyFinancialsReportType.getLowestPriority(rtype1,v1.getReportType());
                            // stype tracks the lowest-priority source among the values summed into
                            // r1, and that source is recorded with the Morningstar total.
                            stype = CompanyFinancialSource.getLowestPriority(stype, v1.getSource());
                        } else if ( StringUtils.areEqual(cur2,v1.getCurrency()) && v1.getSource() == CompanyFinancialSource.REUTERS ) {     // Matching Reuters currency
                            // A Reuters-currency value counts only when its source is REUTERS;
                            // otherwise it falls through to the warning below.
                            r2 = (r2 == null) ? v1.getValue() : r2.doubleValue() + qv;
                            rtype2 = CompanyFinancialsReportType.getLowestPriority(rtype2,v1.getReportType());
                        } else {
                            String msg = "Financial summary - invalid currency, conid="+summary.getSecurity().getConid();
                            StringUtils.logWarning(msg);
                        }
                    }
                    // The Morningstar-currency total wins whenever at least one quarter fed it;
                    // the Reuters total is used only otherwise and is always tagged REUTERS.
                    if ( r1 != null ) {
                        summary.addValue(stype,pd,rtype1, type,null,r1, cur1);
                    } else if ( r2 != null ) {
                        summary.addValue(CompanyFinancialSource.REUTERS,pd,rtype2, type,null,r2, cur2);
                    }
                }
            }
        }
        List<FinancialsPeriod> yrs = summary.getEntriesFor(CompanyFinancialsPeriodType.YEAR);
        // Quarters come from getUniqueEntries, while years are a plain list of which only the
        // first match is used.
        Collection<FinancialsPeriod> qrtrs = summary.getUniqueEntries(CompanyFinancialsPeriodType.QUARTER);
        for (FinancialsPeriod pd : summary.getEntriesFor(CompanyFinancialsPeriodType.TRAILING_12_MONTHS)) {
            // Every valid value of the first year matching this trailing period is copied into it
            // with addEntry, which, unlike addValue, is given no currency.
            FinancialsPeriod yr = findFirstMatching(yrs, pd);
            if ( !FinancialsPeriod.isNull(yr) ) {
                for (CompanyFinancialsEntryType type : CompanyFinancialsEntryType.values()) {
                    FinancialValue v1 = summary.getValue(yr, type);
                    if ( !FinancialValue.isValid(v1)) continue;
                    summary.addEntry(v1.getSource(), pd, v1.getReportType(), v1.getEntryType(), v1.getDescription(), v1.getValue());
                }
            }
            Collection<FinancialsPeriod> qs = findMatching(qrtrs,pd);
            // Quarters feed the trailing period only when exactly four match; three or five leave
            // it as the year copy made it.
            if ( qs.size() == 4 ) {
                for (CompanyFinancialsEntryType type : CompanyFinancialsEntryType.values()) {
                    // This check runs after the year copy, so it reads the trailing period as that
                    // copy left it.
                    if ( !FinancialValue.isValid(summary.getValue(pd,type)) ) {
                        Number r1 = null;
                        Number r2 = null;
                        CompanyFinancialsReportType rtype1 = CompanyFinancialsReportType.NULL;             // Selected report type for morningstar - lowest priority
                        CompanyFinancialsReportType rtype2 = CompanyFinancialsReportType.NULL;             // Selected report type for Reuters
                        CompanyFinancialSource stype = CompanyFinancialSource.NULL;                        // Selected source type - lowest priority
                        // complete drops to false when any of the four quarters has an empty
                        // value, and then nothing is written. A quarter whose currency matches
                        // neither text is only logged and leaves complete unchanged. Example:
                        // Morningstar-currency quarters 10, 12, 11 and 13 give a total of 46.
                        boolean complete = true;
                        String cur1 = summary.getTextFor(CompanyFinancialSource.MORNINGSTAR,type);
                        String cur2 = summary.getTextFor(CompanyFinancialSource.REUTERS,type);
                        for (FinancialsPeriod q : qs) {
                            FinancialValue v1 = summary.getValue(q,type);
                            if ( FinancialValue.isEmpty(v1) ) {
                                complete = false;
                            } else if ( StringUtils.areEqual(cur1,v1.getCurrency()) ) {    // Matching Morningstar currency
                                double qv = v1.getValue().doubleValue();
                                r1 = (r1 == null) ? v1.getValue() : r1.doubleValue() + qv;
                                rtype1 = CompanyFinancialsReportType.getLowestPriorityNotNull(rtype1,v1.getReportType());
                                stype = CompanyFinancialSource.getLowestPriorityNotNull(stype, v1.getSource());
                            } else if ( StringUtils.areEqual(cur2,v1.getCurrency()) ) {    // Matching Reuters currency
                                double qv = v1.getValue().doubleValue();
                                // Unlike the yearly pass, this Reuters branch does not check the
                                // value's source.
                                r2 = (r2 == null) ? v1.getValue() : r2.doubleValue() + qv;
                                rtype2 = CompanyFinancialsReportType.getLowestPriorityNotNull(rtype2,v1.getReportType());
                            } else {
                                String msg = "Financial summary - unmatched currency="+v1.getCurrency()+", conid="+summary.getSecurity().getConid();
                                StringUtils.log(msg);
                            }
                        }
                        if ( complete ) {                  // If all four quarters hold a value
                            if ( r1 != null ) {
                                summary.addValue(stype,pd,rtype1, type,null,r1, cur1);
                            } else if ( r2 != null ) {
                                summary.addValue(CompanyFinancialSource.REUTERS,pd,rtype2, type,null,r2, cur2);
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Tests pd.matches with each candidate as argument and returns a new list, empty when nothing
     * matches.
     */
    public static Collection<FinancialsPeriod> findMatching(Collection<FinancialsPeriod> pds, FinancialsPeriod pd) {
        Collection<FinancialsPeriod> hits = new ArrayList<FinancialsPeriod>();
        for (FinancialsPeriod thispd : pds) {
            if ( pd.matches(thispd) ) hits.add(thispd);
        }
        return hits;
    }

    public static FinancialsPeriod findFirstMatching(Collection<FinancialsPeriod> pds, FinancialsPeriod pd) {
        // Returns FinancialsPeriod.NULL rather than null when no candidate matches, so callers
        // test with FinancialsPeriod.isNull.
        FinancialsPeriod match = FinancialsPeriod.NULL;
        for (FinancialsPeriod thispd : pds) {
            if ( pd.matches(thispd) ) { match = thispd;
                break; }
        }
        return match;
    }


}
