/*
 * Drives a HedgerController refresh through its buttons on the Swing event thread and counts how
 * often its table is emptied. A reset clicked before any refresh leaves the table alone; the first
 * refresh empties it before initializing and once more for that earlier reset, keeping Refresh and
 * Reset disabled while it loads. Later refreshes do not empty the table. awaitIdle ends a wait by
 * polling the refresh button.
 */
package feature.optionhedger.write;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import trader.common.tag.Tags;

/** A refresh of the option writer: busy until the rows are shown, a reset asked for before it covered anything carried out then. */
class InitRunnableTest {

    /** The writer's table, counting how often it is emptied. */
    private static final class Table extends HedgeRowTable {
        /**
         * Incremented on the event thread and read from the test thread, so an atomic counter is
         * used.
         */
        final AtomicInteger resets = new AtomicInteger();

        @Override
        public void reset() {
            resets.incrementAndGet();
            // The normal reset still runs, so the count is the only change in behaviour.
            super.reset();
        }
    }

    private final Table table = new Table();
    private HedgerController writer;

    /**
     * Searches the component tree depth-first and returns the first button with that label, or
     * null when none matches; a button that does not match is itself a Container and is searched
     * too.
     */
    private static JButton button(Container parent, String text) {
        for (Component c : parent.getComponents()) {
            if (c instanceof JButton && text.equals(((JButton) c).getText())) {
                return (JButton) c;
            }
            if (c instanceof Container) {
                JButton found = button((Container) c, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void click(String text) throws Exception {
        // If no button has that label the NullPointerException thrown on the event thread comes
        // back from invokeAndWait as an InvocationTargetException and fails the test.
        SwingUtilities.invokeAndWait(() -> button(writer, text).doClick());
    }

    /** Waits until the refresh button is enabled again: the rows were shown. */
    private void awaitIdle() throws Exception {
        AtomicBoolean idle = new AtomicBoolean();
        // Up to 200 polls about 10 ms apart, roughly two seconds in all.
        for (int i = 0; i < 200 && !idle.get(); i++) {
            Thread.sleep(10);
            SwingUtilities.invokeAndWait(() -> idle.set(HedgerController.getRefreshButton(writer).isEnabled()));
        }
        assertTrue(idle.get(), "the refresh ended");
    }

    @Test
    void aRefreshIsBusyUntilTheRowsAreShownAndCarriesOutAnEarlierReset() throws Exception {
        // The writer is built on the event thread, like every other access to it here.
        SwingUtilities.invokeAndWait(() -> writer = new HedgerController(null, table, null));
        click(Tags.RESET.getText());
        assertEquals(0, table.resets.get(), "nothing is covered yet");

        AtomicBoolean busy = new AtomicBoolean();
        // The click and the check run in one event-thread task, so no later task of the refresh
        // can re-enable the buttons before they are read.
        SwingUtilities.invokeAndWait(() -> {
            HedgerController.getRefreshButton(writer).doClick();
            busy.set(!HedgerController.getRefreshButton(writer).isEnabled() && !button(writer, Tags.RESET.getText()).isEnabled());
        });
        assertTrue(busy.get(), "busy while loading");
        awaitIdle();
        assertEquals(2, table.resets.get(), "emptied before the first initialization and for the reset asked for");
        assertEquals(Tags.REFRESH_TEXT.getText(), HedgerController.getRefreshButton(writer).getText());
        assertFalse(button(writer, Tags.CREATE_ORDERS.getText()).isEnabled(), "no rows to write on");

        // A second refresh through the button, with no reset requested in between.
        click(Tags.REFRESH_TEXT.getText());
        awaitIdle();
        assertEquals(2, table.resets.get(), "later refreshes keep the table");
    }
}
