package feature.altavista;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

/** Fiscal year ticks: each NAME<period>=value entry lands in its metric under period -1, 0 or 1. */
class AltavistaFyTicksTest {

    private static String text(jcolumn.altavista.AltavistaData value) {
        return value == null ? null : value.getValue() + "/" + value.getType();
    }

    @Test
    void entriesFillTheirMetricAndPeriod() {
        AltavistaFyTicks ticks = new AltavistaFyTicks("EPS-1=2.5;EPS0=3.1;PE1=20;PEG0=1.2;YOY0=0.05;;NOPE0=1;PS0");
        AltavistaMetric eps = ticks.getEarningsPerShare();
        assertEquals("2.5/NUMBER", text(eps.getMinusOneValue()));
        assertEquals("3.1/NUMBER", text(eps.getZeroValue()));
        assertNull(eps.getOneValue());
        assertEquals("20/NUMBER", text(ticks.getPriceToEarnings().getOneValue()));
        assertNull(ticks.getPriceToEarnings().getZeroValue(), "PEG is its own metric");
        assertEquals("1.2/NUMBER", text(ticks.getPriceEarningsGrowth().getZeroValue()));
        assertEquals("0.05/SCALED_PERCENTAGE", text(ticks.getYearOverYear().getZeroValue()));
        assertNull(ticks.getPriceToSales().getZeroValue(), "entry without a value");
    }

    @Test
    void aBadPeriodIsSkippedAndTheRestStillApplied() {
        AltavistaFyTicks ticks = new AltavistaFyTicks("ROE2=0.1;ROE 0=0.2;ROE1=0.3");
        AltavistaMetric roe = ticks.getReturnOnEquity();
        assertNull(roe.getZeroValue());
        assertEquals("0.3/SCALED_PERCENTAGE", text(roe.getOneValue()));
    }
}
