/*
 * Tests that onValuesChanged, called off the event thread, later runs the panel's refresher on the
 * event thread. A change that arrives before any refresher is set does not stop the next change
 * from running it.
 */
package trader.common.quote;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** Value changes of a quote panel redraw it through its refresher on the event thread. */
class RefreshTask2Test {

    @Test
    void valueChangeRunsRefresherOnEventThreadAndNoneIsSkipped() throws Exception {
        AtomicInteger onEdt = new AtomicInteger();
        QuotePanel[] panel = new QuotePanel[1];
        SwingUtilities.invokeAndWait(() -> panel[0] = new QuotePanel());

        panel[0].onValuesChanged();
        // An empty invokeAndWait returns only after everything queued earlier on the event thread
        // has run.
        SwingUtilities.invokeAndWait(() -> { });
        panel[0].setRefresher(() -> {
            if (SwingUtilities.isEventDispatchThread()) {
                onEdt.incrementAndGet();
            }
        });
        panel[0].onValuesChanged();
        SwingUtilities.invokeAndWait(() -> { });

        // Exactly one run: the first change had no refresher, and the second ran the new one on
        // the event thread.
        assertEquals(1, onEdt.get());
    }
}
