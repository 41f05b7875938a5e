package feature.calendars.unified;

import feature.desktop.tiles.TileBase;

import trader.tab.Tab;
import trader.tab.TabListener;

/**
 * Sets up the window a calendar tile was opened in, once the tile's tab is shown there.
 */
class ButtonActionHandler implements TabListener {
    final UnifiedCalendarFactory factory;
    final TileBase tile;

    ButtonActionHandler(UnifiedCalendarFactory factory, TileBase tile) {
        this.factory = factory;
        this.tile = tile;
    }

    @Override
    public void onTab(Tab tab) {
        if (tab == tile && tab.getContainer() != null) {
            factory.configureWindow(tab.getContainer());
        }
    }
}
