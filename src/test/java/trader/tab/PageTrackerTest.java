/*
 * Tests the tracker of the selected page index. select notifies observers only when the index
 * changes. onPageRemoved shifts the selection when an earlier page goes and clears it when the
 * selected page goes. Each test gets a fresh tracker with a counting observer added before it
 * runs.
 */
package trader.tab;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import jclient.AppContext;

/** The main window's tracker of the selected page: it tells observers and follows pages being removed. */
class PageTrackerTest {

    private final PageTracker tracker = new PageTracker(AppContext.getInstance());
    private final AtomicInteger notified = new AtomicInteger();

    @BeforeEach
    void listen() {
        tracker.addObserver((o, arg) -> notified.incrementAndGet());
    }

    /**
     * getSelectedIndex is deprecated, so the read is wrapped here to keep the suppression in one
     * place.
     */
    @SuppressWarnings("deprecation")
    private int selected() {
        return tracker.getSelectedIndex();
    }

    @Test
    void selectingAPageTellsObserversOnce() {
        tracker.select(3);
        assertEquals(3, selected());
        assertEquals(1, notified.get());
        // Selecting the same page again sends no notice, so the count stays at one.
        tracker.select(3);
        assertEquals(1, notified.get());
    }

    @Test
    void removingAnEarlierPageShiftsTheSelectionDownALaterOneNot() {
        tracker.select(3);
        // Page 1 comes before page 3, so the selection moves down to 2 and observers are told.
        tracker.onPageRemoved(1);
        assertEquals(2, selected());
        // a later page going away changes nothing
        tracker.onPageRemoved(4);
        assertEquals(2, selected());
        // There are two notices, one for the select and one for the shift; removing page 4 sent
        // none.
        assertEquals(2, notified.get());
    }

    @Test
    void removingTheSelectedPageClearsTheSelection() {
        tracker.select(3);
        tracker.onPageRemoved(3);
        // After the selected page goes, both the index and the row read NO_INDEX.
        assertEquals(PageTracker.NO_INDEX, selected());
        assertEquals(PageTracker.NO_INDEX, tracker.getSelectedRow());
        assertEquals(2, notified.get());
    }
}
