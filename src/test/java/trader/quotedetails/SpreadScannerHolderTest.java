/*
 * Starts two scans back to back on one holder within a single event-thread task; each scan's
 * callback counts its deliveries. After waiting, only the second scan may have delivered, exactly
 * once, and the holder's size is 2, the value the second start was given.
 */
package trader.quotedetails;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jfix.ColumnFilter;

/** The scan a quote details row holds: a new start replaces the one before. */
class SpreadScannerHolderTest {

    private final Contract2 ibm = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
    private final Contract2 combo = new Contract2(0, "IBM", ColumnFilter.COMBO, "SMART", "USD");

    @Test
    void startingAgainDropsTheEarlierScansResults() throws Exception {
        SpreadScannerHolder holder = new SpreadScannerHolder();
        AtomicInteger first = new AtomicInteger();
        AtomicInteger second = new AtomicInteger();
        SwingUtilities.invokeAndWait(() -> {
            holder.start(ibm, combo, 1, first::incrementAndGet);
            holder.start(ibm, combo, 2, second::incrementAndGet);
        });
        // Polls for the second scan's result for at most 100 × 20 ms, that is two seconds.
        for (int i = 0; i < 100 && second.get() == 0; i++) {
            Thread.sleep(20);
        }
        // A further 200 ms and an event-thread round trip give a late delivery from the first scan
        // time to arrive before its count is checked.
        Thread.sleep(200);
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(1, second.get());
        assertEquals(0, first.get(), "the earlier scan delivers nothing");
        assertEquals(2, holder.getSize());
        holder.destroy();
    }
}
