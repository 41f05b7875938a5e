/*
 * Runnable that shrinks the calendar side of the tile's split pane and then sets the divider. In
 * compact view the divider goes to 0. Otherwise it is pushed out to the filter area's preferred
 * width when it sits left of that width.
 */
package feature.calendars.unified;

import java.awt.Dimension;

class DividerCollapser implements Runnable {

    final UnifiedCalendarTile2 owner;

    DividerCollapser(UnifiedCalendarTile2 unifiedCalendarTile) {
        super();
        owner = unifiedCalendarTile;
    }

    @Override
    public void run() {
        Dimension preferredSize;
        int dividerLocation;

        //Capture the original divider location
        preferredSize = UnifiedCalendarTile2.westPanelOf(owner).getPreferredSize();
        // Both values are read before adjustDivider(false), so the comparison below uses the
        // divider location as it was beforehand.
        dividerLocation = UnifiedCalendarTile2.splitPaneOf(owner).getDividerLocation();

        UnifiedCalendarTile2.eastPanelOf(owner).adjustDivider(false);
        //In compact mode, the divider location is forced to 0
        if (owner.getContent().getSettings().getViewMode() == UnifiedCalendarContent.ViewMode.COMPACT) {
            UnifiedCalendarTile2.splitPaneOf(owner).setDividerLocation(0);
        } else if (dividerLocation < preferredSize.width) {
            // Example: location 120 with preferred width 200 becomes 200; location 250 is left as
            // it is.
            UnifiedCalendarTile2.splitPaneOf(owner).setDividerLocation(preferredSize.width);
        }
    }

}
