/*
 * Checks updateDividerLocation on a calendar tile's view. A tile is created and laid out at 1000
 * by 600 on the event thread, and its split pane divider is set to 5, then to the west panel's
 * preferred width plus 100. Each check runs in a later event-thread task, after whatever the
 * update queued has run. A divider narrower than the filter area moves out to its width, and a
 * wider one stays.
 */
package feature.calendars.unified;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.atomic.AtomicReference;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

/** A calendar tile's divider: moved out to fit the filter area when it hides part of it, left alone otherwise. */
class DividerAdjusterTest {

    @Test
    void aDividerLeftOfTheFilterAreaIsMovedOutToItsWidth() throws Exception {
        // Carries the view between the separate event-thread tasks.
        AtomicReference<UnifiedCalendarTile2> ref = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            UnifiedCalendarTile tile = (UnifiedCalendarTile) new UnifiedCalendarContent().createTile();
            tile.initialize();
            UnifiedCalendarTile2 view = tile.getCalendarView();
            view.setSize(1000, 600);
            view.doLayout();
            UnifiedCalendarTile2.splitPaneOf(view).doLayout();
            UnifiedCalendarTile2.splitPaneOf(view).setDividerLocation(5);
            view.updateDividerLocation(false);
            ref.set(view);
        });
        // A new task runs, so any adjustment queued by updateDividerLocation has happened before
        // the location is read.
        SwingUtilities.invokeAndWait(() -> {
            UnifiedCalendarTile2 view = ref.get();
            int wanted = UnifiedCalendarTile2.westPanelOf(view).getPreferredSize().width;
            assertTrue(wanted > 5, "the filter area wants room");
            assertEquals(wanted, UnifiedCalendarTile2.splitPaneOf(view).getDividerLocation());

            UnifiedCalendarTile2.splitPaneOf(view).setDividerLocation(wanted + 100);
            view.updateDividerLocation(false);
        });
        SwingUtilities.invokeAndWait(() -> {
            UnifiedCalendarTile2 view = ref.get();
            int wanted = UnifiedCalendarTile2.westPanelOf(view).getPreferredSize().width;
            assertEquals(wanted + 100, UnifiedCalendarTile2.splitPaneOf(view).getDividerLocation(), "a wider west side stays");
            // Destroys the view built for this test.
            view.destroy();
        });
    }
}
