package feature.blotter;

import feature.desktop.tiles.TileBase;

import trader.tab.Tab;
import trader.tab.TabListener;

/** Hears of the tickets tile opened from a blotter's tickets section: the tile takes the section's font. */
class TicketsTileHandler implements TabListener {
    private final TicketBorders section;
    private final TileBase tile;

    TicketsTileHandler(TicketBorders section, TileBase tile) {
        this.section = section;
        this.tile = tile;
    }

    @Override
    public void onTab(Tab tab) {
        if (tab == tile) {
            tile.setFontType(section.style());
        }
    }
}
