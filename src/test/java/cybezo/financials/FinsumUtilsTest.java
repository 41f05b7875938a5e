package cybezo.financials;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.junit.jupiter.api.Test;

import optionmodel.order.ContractInfo;

/** Company financial summaries: year and trailing-twelve-month totals built from quarters, and prior-year links. */
class FinsumUtilsTest {

    private static final CompanyFinancialsEntryType REV = CompanyFinancialsEntryType.REVENUE;
    private static final CompanyFinancialsEntryType EPS = CompanyFinancialsEntryType.EPS;

    /** Morningstar reports revenue and EPS in USD, Reuters in EUR. */
    private static CompanyFinancials financials() {
        CompanyFinancials f = new CompanyFinancials(ContractInfo.EMPTY);
        f.setPrimaryText("USD");
        f.setSecondaryText("USD");
        f.setTertiaryText("USD");
        f.setSecondaryValue("USD");
        f.setPrimaryValue("EUR");
        return f;
    }

    private static Date end(int year, int month) {
        Calendar c = Calendar.getInstance();
        c.clear();
        c.set(year, month - 1, 1, 12, 0);
        c.set(Calendar.DAY_OF_MONTH, c.getActualMaximum(Calendar.DAY_OF_MONTH));
        return c.getTime();
    }

    private static FinancialsPeriod period(CompanyFinancials f, CompanyFinancialsPeriodType type, int year, int seq, Date end) {
        FinancialsPeriod p = new FinancialsPeriod(type, year, seq, end, true);
        f.addEntry(p);
        return p;
    }

    private static FinancialsPeriod quarter(CompanyFinancials f, int year, int seq) {
        return period(f, CompanyFinancialsPeriodType.QUARTER, year, seq, end(year, seq * 3));
    }

    private static void value(CompanyFinancials f, FinancialsPeriod p, CompanyFinancialsEntryType type, CompanyFinancialSource source,
            double v, String currency) {
        f.addValue(source, p, CompanyFinancialsReportType.ANNOUNCED, type, p.date(), v, currency);
    }

    private static Number valueOf(CompanyFinancials f, FinancialsPeriod p, CompanyFinancialsEntryType type) {
        return f.getValue(p, type).getValue();
    }

    @Test
    void yearWithoutAFigureIsTheSumOfItsQuartersInOneCurrency() {
        CompanyFinancials f = financials();
        CompanyFinancialSource ms = CompanyFinancialSource.MORNINGSTAR;
        CompanyFinancialSource reuters = CompanyFinancialSource.REUTERS;
        FinancialsPeriod y2020 = period(f, CompanyFinancialsPeriodType.YEAR, 2020, 0, end(2020, 12));
        FinancialsPeriod y2021 = period(f, CompanyFinancialsPeriodType.YEAR, 2021, 0, end(2021, 12));
        FinancialsPeriod y2022 = period(f, CompanyFinancialsPeriodType.YEAR, 2022, 0, end(2022, 12));
        double[] revenue = {10, 20, 30, 40};
        for (int q = 1; q <= 4; q++) {
            FinancialsPeriod p20 = quarter(f, 2020, q);
            y2020.addQuarter(p20);
            value(f, p20, REV, ms, revenue[q - 1], "USD");
            FinancialsPeriod p21 = quarter(f, 2021, q);
            y2021.addQuarter(p21);
            value(f, p21, REV, reuters, q, q == 4 ? "JPY" : "EUR"); // the JPY quarter is left out
            FinancialsPeriod p22 = quarter(f, 2022, q);
            y2022.addQuarter(p22);
            value(f, p22, REV, ms, 1, "USD");
            value(f, p22, EPS, reuters, 7, "EUR"); // a provider currency that is not the Morningstar one
        }
        value(f, quarter(f, 2023, 1), REV, ms, 500, "USD"); // not a quarter of any year
        value(f, y2022, REV, ms, 999, "USD");

        FinsumUtils.fillPeriodSummaries(f);

        assertEquals(100.0, valueOf(f, y2020, REV).doubleValue(), 1e-9);
        assertEquals("USD", f.getValue(y2020, REV).getCurrency());
        assertEquals(6.0, valueOf(f, y2021, REV).doubleValue(), 1e-9); // Reuters total, without JPY
        assertEquals("EUR", f.getValue(y2021, REV).getCurrency());
        assertEquals(999.0, valueOf(f, y2022, REV).doubleValue(), 1e-9); // a reported year is kept
        assertEquals(28.0, valueOf(f, y2022, EPS).doubleValue(), 1e-9);
        assertSame(FinancialValue.NULL, f.getValue(y2020, EPS)); // no quarter had one
    }

    @Test
    void trailingTwelveMonthsTakeTheYearOrExactlyFourFullQuarters() {
        CompanyFinancials f = financials();
        CompanyFinancialSource ms = CompanyFinancialSource.MORNINGSTAR;
        FinancialsPeriod y2020 = period(f, CompanyFinancialsPeriodType.YEAR, 2020, 0, end(2020, 12));
        value(f, y2020, REV, ms, 400, "USD");
        for (int q = 1; q <= 4; q++) {
            FinancialsPeriod p = quarter(f, 2020, q);
            value(f, p, REV, ms, 90 + q, "USD");
            if (q > 1) {
                value(f, p, EPS, ms, 1, "USD"); // no EPS in the first quarter
            }
        }
        FinancialsPeriod q2021 = quarter(f, 2021, 1);
        value(f, q2021, REV, ms, 50, "USD");
        value(f, q2021, EPS, ms, 2, "USD");
        value(f, quarter(f, 2019, 4), REV, ms, 80, "USD");
        FinancialsPeriod ttmYear = period(f, CompanyFinancialsPeriodType.TRAILING_12_MONTHS, 2020, 4, end(2020, 12));
        FinancialsPeriod ttmQuarters = period(f, CompanyFinancialsPeriodType.TRAILING_12_MONTHS, 2021, 1, end(2021, 3));
        FinancialsPeriod ttmShort = period(f, CompanyFinancialsPeriodType.TRAILING_12_MONTHS, 2021, 2, end(2021, 6));

        FinsumUtils.fillPeriodSummaries(f);

        assertEquals(400.0, valueOf(f, ttmYear, REV).doubleValue(), 1e-9); // the matching year's figure
        assertEquals(92 + 93 + 94 + 50, valueOf(f, ttmQuarters, REV).doubleValue(), 1e-9); // Q2 2020 to Q1 2021
        assertEquals(5.0, valueOf(f, ttmQuarters, EPS).doubleValue(), 1e-9);
        assertSame(FinancialValue.NULL, f.getValue(ttmYear, EPS)); // Q1 2020 has no EPS: incomplete
        assertSame(FinancialValue.NULL, f.getValue(ttmShort, REV)); // only three quarters in its window
    }

    @Test
    void eachPeriodIsLinkedToTheSamePeriodOfThePriorYear() {
        CompanyFinancials f = financials();
        CompanyFinancialSource ms = CompanyFinancialSource.MORNINGSTAR;
        FinancialsPeriod q2020 = quarter(f, 2020, 2);
        FinancialsPeriod q2020b = quarter(f, 2020, 3);
        FinancialsPeriod q2021 = quarter(f, 2021, 2);
        value(f, q2020, REV, ms, 40, "USD");
        value(f, q2020b, REV, ms, 1000, "USD");
        value(f, q2021, REV, ms, 50, "USD");
        value(f, q2021, EPS, ms, 3, "USD");

        FinsumUtils.fillSummaries(f);

        FinancialValue current = f.getValue(q2021, REV);
        assertSame(f.getValue(q2020, REV), current.getPrior());
        assertEquals(0.25, current.getChange(), 1e-9);
        assertNull(f.getValue(q2020, REV).getPrior()); // nothing before it
        assertNull(f.getValue(q2021, EPS).getPrior()); // no EPS a year earlier
    }

    @Test
    void normalizedFinancialsCarryYearTotalsForTheLatestYearsOnly() {
        CompanyFinancials f = financials();
        List<FinancialsPeriod> years = new java.util.ArrayList<>();
        for (int year = 2015; year <= 2020; year++) {
            FinancialsPeriod y = period(f, CompanyFinancialsPeriodType.YEAR, year, 0, end(year, 12));
            years.add(y);
            for (int q = 1; q <= 4; q++) {
                FinancialsPeriod p = quarter(f, year, q);
                y.addQuarter(p);
                value(f, p, REV, CompanyFinancialSource.MORNINGSTAR, year - 2000, "USD");
            }
        }

        f.normalize();

        assertEquals(4, f.getEntriesFor(CompanyFinancialsPeriodType.YEAR).size());
        assertEquals(years.subList(2, 6), f.getEntriesFor(CompanyFinancialsPeriodType.YEAR)); // oldest first
        assertEquals(80.0, valueOf(f, years.get(5), REV).doubleValue(), 1e-9); // four quarters of 20
        List<FinancialsPeriod> quarters = f.getEntriesFor(CompanyFinancialsPeriodType.QUARTER);
        assertEquals(20, quarters.size());
        assertEquals(19, f.getValue(quarters.get(19), REV).getPrior().getValue().intValue()); // Q4 2020 against Q4 2019
    }

    @Test
    void reportedNumbersAreParsedAndScaledOrLeftOut() {
        assertEquals(2.5, FinsumUtils.parseScaledValue("2500000", 1_000_000));
        assertEquals(-0.75, FinsumUtils.parseValue("-0.75"));
        assertNull(FinsumUtils.parseScaledValue("n/a", 1000));
        assertNull(FinsumUtils.parseValue(null));
        assertEquals(List.of(), List.copyOf(FinsumUtils.findMatching(List.of(), FinancialsPeriod.NULL)));
        assertSame(FinancialsPeriod.NULL, FinsumUtils.findFirstMatching(List.of(), FinancialsPeriod.NULL));
    }
}
