/*
 * Builds a full calendar tile and finds its CalendarContainerPanel, whose first child is a
 * JSplitPane with the header on top. The test checks that adjustDivider(false) moves a divider set
 * above the header's preferred height down to exactly that height, and leaves a lower divider
 * where it is.
 */
package feature.calendars.unified.ui;

import static org.junit.jupiter.api.Assertions.*;

import feature.calendars.unified.UnifiedCalendarContent;
import feature.calendars.unified.UnifiedCalendarTile;
import java.awt.Container;
import javax.swing.JSplitPane;
import javax.swing.SwingUtilities;
import org.junit.jupiter.api.Test;

/** The calendar's header-over-events pane: its divider is moved down to make room for the header, never up. */
class CalendarContainerPanelTest {

    /**
     * Depth-first search that returns the first matching component, or null when the tree holds
     * none.
     */
    private static CalendarContainerPanel find(Container c) {
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof CalendarContainerPanel) {
                return (CalendarContainerPanel) child;
            }
            if (child instanceof Container) {
                CalendarContainerPanel found = find((Container) child);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    void theDividerMovesDownToFitTheHeaderOnly() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            UnifiedCalendarTile tile = (UnifiedCalendarTile) new UnifiedCalendarContent().createTile();
            tile.initialize();
            CalendarContainerPanel panel = find(tile.getCalendarView());
            JSplitPane split = (JSplitPane) panel.getComponent(0);
            // Size and lay out the panel and the split pane before reading the header height, so
            // the divider works against real bounds.
            panel.setSize(800, 600);
            panel.doLayout();
            split.doLayout();
            int header = ((javax.swing.JComponent) split.getTopComponent()).getPreferredSize().height;

            // One pixel puts the divider above the header. The header > 1 check makes sure this
            // case really asks for a move.
            split.setDividerLocation(1);
            panel.adjustDivider(false);
            assertTrue(header > 1, "the header needs room");
            assertEquals(header, split.getDividerLocation());
            split.setDividerLocation(header + 50);
            panel.adjustDivider(false);
            assertEquals(header + 50, split.getDividerLocation(), "a lower divider stays");

            // The view is torn down inside the same event-thread task that built it.
            tile.getCalendarView().destroy();
        });
    }
}
