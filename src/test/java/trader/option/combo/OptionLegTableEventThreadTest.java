/*
 * Creates the leg table inside invokeAndWait, then queues an empty task so anything the table
 * posted while being built has run before the checks. The table is destroyed on the event thread
 * in a finally block, so it is released even when an assertion fails.
 */
package trader.option.combo;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.concurrent.atomic.AtomicReference;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The combo's leg table is built on the event thread, and the layout then takes its font's metrics. */
class OptionLegTableEventThreadTest {

    @Test
    void theLegTableBuiltOnTheEventThreadGivesItsFontMetricsToTheLayout() throws Exception {
        ComboContext context = new ComboContext(new OptionTraderComboLayout());
        context.setLegCount(2);
        AtomicReference<OptionLegTable> built = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> built.set(context.createLegTable()));
        SwingUtilities.invokeAndWait(() -> { });
        try {
            assertSame(built.get(), context.getTable());
            // The layout reached through layoutOf must hold font metrics once the queued work has
            // run.
            assertNotNull(ComboContext.layoutOf(context).getFontMetrics(), "the metrics update ran once the table was built");
        } finally {
            SwingUtilities.invokeAndWait(() -> built.get().destroy());
        }
    }
}
