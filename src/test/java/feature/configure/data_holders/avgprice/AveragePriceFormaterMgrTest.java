/*
 * Tests the average price format manager, which holds a minimum and maximum decimal count for each
 * place a price is shown, such as the blotter or the portfolio. Formats are checked for their
 * output. Decimal settings are checked for their clamping and for the change listeners they call.
 */
package feature.configure.data_holders.avgprice;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

class AveragePriceFormaterMgrTest {

    private static final AveragePriceFormaterMgr$TYPE BLOTTER = AveragePriceFormaterMgr$TYPE.BLOTTER;
    private static final AveragePriceFormaterMgr$TYPE PORTFOLIO = AveragePriceFormaterMgr$TYPE.PORTFOLIO;

    @Test
    void formatShowsTheConfiguredDecimalsPerPlace() {
        AveragePriceFormaterMgr mgr = new AveragePriceFormaterMgr();
        // Defaults: the blotter pads 1234.5 to two decimals, and the portfolio rounds 0.123456789
        // to eight decimals, giving 0.12345679.
        assertEquals("1,234.50", mgr.getFormat(BLOTTER).format(1234.5));
        assertEquals("0.12345679", mgr.getFormat(PORTFOLIO).format(0.123456789));
        // A minimum of 0 and a maximum of 1 cut 12.34 to 12.3 on the blotter only; the portfolio
        // keeps its own decimals.
        mgr.setDecimals(BLOTTER, 0, 1);
        assertEquals("12.3", mgr.getFormat(BLOTTER).format(12.34));
        assertEquals("1,234.50", mgr.getFormat(PORTFOLIO).format(1234.5));
    }

    @Test
    void decimalsAreKeptInRangeAndOnlyChangesAreTold() {
        AveragePriceFormaterMgr mgr = new AveragePriceFormaterMgr();
        AtomicInteger told = new AtomicInteger();
        Runnable listener = told::incrementAndGet;
        mgr.addChangeListener(listener);
        // Out-of-range values are clamped: -3 becomes 0 and 14 becomes 10.
        mgr.setDecimals(BLOTTER, -3, 14);
        assertEquals(0, mgr.getMinDecimals(BLOTTER));
        assertEquals(10, mgr.getMaxDecimals(BLOTTER));
        mgr.setDecimals(BLOTTER, 4, 2); // max never below min
        assertEquals(4, mgr.getMaxDecimals(BLOTTER));
        // Both changing calls so far have notified the listener once each.
        assertEquals(2, told.get());
        mgr.setDecimals(BLOTTER, 4, 4); // unchanged
        assertEquals(2, told.get());
        // After removal, a real change no longer reaches the listener.
        mgr.removeChangeListener(listener);
        mgr.setDecimals(BLOTTER, 1, 2);
        assertEquals(2, told.get());
    }
}
