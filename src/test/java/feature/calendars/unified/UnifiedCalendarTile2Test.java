/*
 * Checks the calendar tile's view on the event thread. A tile made from new content and
 * initialized gives a view whose content is the tile and whose split pane holds the east panel on
 * the right. Setting refreshing shows the wait cursor until refresh clears it. A second test puts
 * an EARNINGS view into the private viewsByType map by reflection, then switches the type to
 * ECONOMIC_EVENTS and expects no selection.
 */
package feature.calendars.unified;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Cursor;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

/** The calendar tile's view: built with filters beside the calendar, it shows a wait cursor while refilled until refreshed. */
class UnifiedCalendarTile2Test {

    @Test
    void aRefreshEndsTheRefillingState() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            UnifiedCalendarTile tile = (UnifiedCalendarTile) new UnifiedCalendarContent().createTile();
            tile.initialize();
            UnifiedCalendarTile2 view = tile.getCalendarView();
            assertSame(tile, view.getContent());
            assertSame(UnifiedCalendarTile2.eastPanelOf(view), UnifiedCalendarTile2.splitPaneOf(view).getRightComponent());

            // While refreshing is set the cursor is WAIT_CURSOR, and after refresh it returns to
            // DEFAULT_CURSOR.
            view.setRefreshing(true);
            assertTrue(view.isRefreshing());
            assertEquals(Cursor.WAIT_CURSOR, view.getCursor().getType());
            view.refresh();
            assertFalse(view.isRefreshing());
            assertEquals(Cursor.DEFAULT_CURSOR, view.getCursor().getType());
            view.destroy();
        });
    }

    @Test
    void noSelectionWhileOnlyAnotherTypeHasAView() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            UnifiedCalendarContent content = new UnifiedCalendarContent();
            content.setCalendarType(UnifiedCalendarContent.UnifiedCalendarType.EARNINGS);
            UnifiedCalendarPanel host = new UnifiedCalendarPanel(content, null, null, false);
            UnifiedCalendarView view = (UnifiedCalendarView) ((EventCalendarPane) host.getTabPane()).getView();
            try {
                // viewsByType is private, so reflection puts in a view keyed by the name EARNINGS.
                java.lang.reflect.Field views = UnifiedCalendarView.class.getDeclaredField("viewsByType");
                views.setAccessible(true);
                ((java.util.Map<String, Object>) views.get(view)).put("EARNINGS",
                        new feature.calendars.unified.ui.view.CalendarView(CalendarViewStyle.DEFAULT));
            } catch (ReflectiveOperationException e) {
                throw new AssertionError(e);
            }
            // Switching to a type that has no view leaves the selection as NONE, even though an
            // EARNINGS view exists.
            content.setCalendarType(UnifiedCalendarContent.UnifiedCalendarType.ECONOMIC_EVENTS);
            assertSame(pelbetec.selection.HotkeySelection.NONE, view.getSelection());
            // Destroys the host panel built for this test.
            host.destroy();
        });
    }
}
