package feature.calendars.unified;

import feature.desktop.tiles.TileBase;

import jclient.AppContext;

import pelbetec.selection.SelectionContext;

import trader.tab.PlacementStrategy;
import trader.tab.TabFrame;

/**
 * Opens calendars: a window holding the calendar tile of the content.
 */
public class CalendarWindows {

    /** Opens the content's calendar in a window of its own, joined to the selection's group. */
    public void open(UnifiedCalendarContent content, SelectionContext selection) {
        TileBase tile = content.createTile();
        TabFrame frame = new TabFrame();
        frame.setTitle(content.getDisplayName());
        frame.setSize(ShowUnifiedCalendarAction.DEFAULT_SIZE);
        frame.setLocationRelativeTo(selection == null ? null : selection.getSource());
        frame.addTab(tile, PlacementStrategy.DEFAULT);
        tile.attachTo(frame);
        AppContext.getInstance().getTabs().add(frame, true);
    }
}
