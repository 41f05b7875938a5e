/*
 * Tests that the ComboHandler from QuotePanel.getComboDelegate forwards each call to the handler
 * set most recently. The delegate is taken once, before any handler is set, so a caller can keep
 * it while handlers change. The panel is built and used on the Swing event thread through
 * invokeAndWait, and the recorders are read afterwards.
 */
package trader.common.quote;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jalrorio.ComboCenterHandle;
import jalrorio.ComboHandler;
import jalrorio.ComboLeg;
import jfix.ColumnFilter;

/** The quote panel's combo calls reach whichever handler was set last. */
class ComboDelegateTest {

    /** Records the calls it takes. */
    private static final class Recorder implements ComboHandler {
        /**
         * Each mutating call appends one entry naming the call and its flag or symbol; the query
         * methods return fixed values.
         */
        final List<String> calls = new ArrayList<>();
        public void setLeg(ComboLeg leg, boolean flag) { calls.add("leg " + flag); }
        public void setSymbol(String s) { calls.add("symbol " + s); }
        public ColumnFilter getColumnFilter() { return ColumnFilter.STOCK; }
        public ComboCenterHandle getCenterHandle() { return null; }
        /**
         * Returns true, yet the test expects the delegate to report false, so this answer is not
         * what the delegate passes on.
         */
        public boolean isStandalone() { return true; }
        public void setActive(boolean flag) { calls.add("active " + flag); }
    }

    @Test
    void callsFollowTheHandlerSetLast() throws Exception {
        Recorder first = new Recorder();
        Recorder second = new Recorder();
        SwingUtilities.invokeAndWait(() -> {
            QuotePanel panel = new QuotePanel();
            // Taken before any handler is set; the same object is used after both handlers are
            // set.
            ComboHandler delegate = panel.getComboDelegate();
            panel.setComboHandler(first);
            delegate.setSymbol("IBM");
            panel.setComboHandler(second);
            delegate.setActive(true);
            delegate.setLeg(null, false);
            // STOCK is the value both recorders return.
            assertEquals(ColumnFilter.STOCK, delegate.getColumnFilter());
            assertFalse(delegate.isStandalone());
        });
        assertEquals(List.of("symbol IBM"), first.calls);
        assertEquals(List.of("active true", "leg false"), second.calls);
    }
}
