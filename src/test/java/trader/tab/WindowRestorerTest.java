/*
 * Exercises the restorers that fill a DesktopConfig slot with a saved window: MainFrameRestorer
 * and TabManager.restoreWindow for the main frame, and WatchlistRestorer and QuoteDetailsRestorer
 * for frames. Each test runs inside invokeAndWait so Swing windows are built and shown on the
 * event thread, and it disposes what it made. The entries list collects the saved entries of
 * windows that are not ready yet. In the first test, the second list carries the entry of a window
 * added earlier, and that window is shown once the main frame has been restored.
 */
package trader.tab;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import belvalio.WindowConfiguration;
import jclient.ClientContext;
import jclient.SwingFrame;
import trader.common.DesktopConfig;

/** Restoring saved windows into their slots: the main frame, and the watchlist and quote details frames. */
class WindowRestorerTest {

    /**
     * Every configuration uses the same first argument, "factory". Only the key and the saved
     * visibility vary between tests.
     */
    private static WindowConfiguration config(String key, boolean visible) {
        WindowConfiguration c = new WindowConfiguration("factory", key);
        c.setVisible(visible);
        return c;
    }

    @Test
    void mainFrameRestoreCreatesTheSlotWindowAndShowsQueuedWindows() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            TabManager manager = new TabManager();
            JFrame earlier = new JFrame("earlier");
            WindowConfiguration earlierConfig = config("quotes", false);
            // Added with a configuration saved as closed, the frame is left hidden.
            manager.addWindow(1, earlier, earlierConfig);
            assertFalse(earlier.isVisible(), "a window saved closed stays hidden");
            // Visibility is switched on only after adding, and the entry goes into the list handed
            // to the restorer. The later assertion shows that the main-frame restore is what makes
            // it visible.
            earlierConfig.setVisible(true);
            List<Object> entries = new ArrayList<>(), other = new ArrayList<>();
            other.add(earlierConfig.getEntry());

            DesktopConfig slot = new DesktopConfig();
            // The slot is empty, so restore creates an ActivatableContainer titled "MainFrame" and
            // puts it in the slot. It stays hidden because it was saved closed.
            new MainFrameRestorer(manager, entries, other).restore(0, config("main", false), slot);
            Window main = slot.getWindow();
            assertTrue(main instanceof ActivatableContainer, "the slot gets the restored main window");
            assertEquals("MainFrame", ((ActivatableContainer) main).getTitle());
            assertFalse(main.isVisible());
            assertTrue(earlier.isVisible(), "a queued window saved open is shown after the main frame");
            earlier.dispose();
            main.dispose();
        });
    }

    @Test
    void mainFrameRestoreKeepsAnExistingSlotWindowAndShowsItWhenSavedOpen() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            DesktopConfig slot = new DesktopConfig();
            JFrame existing = new JFrame();
            slot.setWindow(existing);
            // The slot already holds a JFrame, so no new window is made. The existing frame stays
            // in the slot and is shown because the configuration says visible.
            TabManager.restoreWindow(new TabManager(), 0, config("main", true), slot, List.of(), List.of(), "MainFrame");
            assertSame(existing, slot.getWindow());
            assertTrue(existing.isVisible());
            existing.dispose();
        });
    }

    @Test
    void frameRestorersQueueTheEntryOfAWindowNotReadyYet() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            TabManager manager = new TabManager();
            List<Object> entries = new ArrayList<>();
            WindowConfiguration hidden = config("matrix", false);
            DesktopConfig slot = new DesktopConfig();
            // Slot index 2 with a hidden configuration yields a SwingFrame titled "Quote Matrix
            // Window". Since it is not shown, its entry is queued in entries.
            new WatchlistRestorer(manager, ClientContext.getInstance(), entries).restore(2, hidden, slot);
            assertTrue(slot.getWindow() instanceof SwingFrame);
            assertEquals("Quote Matrix Window", ((SwingFrame) slot.getWindow()).getTitle());
            assertEquals(List.of(hidden.getEntry()), entries, "an unshown frame is not ready, so its entry is queued");

            DesktopConfig details = new DesktopConfig();
            // The details restorer shares the same entries list, so after it the list holds 2
            // queued entries.
            new QuoteDetailsRestorer(manager, ClientContext.getInstance(), entries).restore(3, config("details", false), details);
            assertEquals("Quote Details Window", ((SwingFrame) details.getWindow()).getTitle());
            assertEquals(2, entries.size());
            slot.getWindow().dispose();
            details.getWindow().dispose();
        });
    }
}
