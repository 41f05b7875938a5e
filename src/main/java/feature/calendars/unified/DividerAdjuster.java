package feature.calendars.unified;

import java.awt.Dimension;

/**
 * Queued by updateDividerLocation. visible receives the force flag and keepWidth is true when no
 * stored split configuration exists.
 */
class DividerAdjuster implements Runnable {

    final UnifiedCalendarTile2 owner;
    final boolean visible;
    final boolean keepWidth;

    DividerAdjuster(UnifiedCalendarTile2 unifiedCalendarTile, boolean visible, boolean keepWidth) {
        super();
        owner = unifiedCalendarTile;
        this.visible = visible;
        this.keepWidth = keepWidth;
    }

    @Override
    public void run() {
        int dividerLocation = 0;
        Dimension dimension = null;
        //Only measure when the divider location is checked below
        if (!visible || keepWidth) {
            dimension = UnifiedCalendarTile2.westPanelOf(owner).getPreferredSize();
            dividerLocation = UnifiedCalendarTile2.splitPaneOf(owner).getDividerLocation();
        }

        UnifiedCalendarTile2.eastPanelOf(owner).adjustDivider(visible);

        // Returning here is what keeps the null dimension from being dereferenced.
        if (visible && !keepWidth) {
            return;
        }

        //Only reset the existing divider location if it was set to less than the filter fields panel
        if (dividerLocation < dimension.width) {
            // Widens the west side to the preferred width of the filter area, e.g. a divider at
            // 120 with a preferred width of 200 is moved to 200.
            UnifiedCalendarTile2.splitPaneOf(owner).setDividerLocation(dimension.width);
        }
    }
}
