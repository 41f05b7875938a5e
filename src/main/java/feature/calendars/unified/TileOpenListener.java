/*
 * Tab listener that copies the id of the reported tab onto the tile, so the tile carries that
 * tab's id.
 */
package feature.calendars.unified;

import feature.desktop.tiles.TileBase;

import trader.tab.Tab;
import trader.tab.TabListener;

class TileOpenListener implements TabListener {

    final TileBase tile;
    final ShowUnifiedCalendarAction action;

    TileOpenListener(ShowUnifiedCalendarAction showUnifiedCalendarAction, TileBase tile) {
        super();
        action = showUnifiedCalendarAction;
        this.tile = tile;
    }

    @Override
    public void onTab(Tab tab) {
        tile.setTabId(tab.getTabId());
    }

    /**
     * Name changes need no action here.
     */
    @Override
    public void onName(String name) {
    }

}
