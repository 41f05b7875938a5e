package feature.blotter.tickets;

import feature.blotter.TicketsBlotterContext;

import feature.desktop.tiles.LightTileContent;
import feature.desktop.tiles.TileBase;

/** The saved part of a tile showing the tickets of one blotter. */
public class BlotterTicketsContent extends LightTileContent {
    private static final long serialVersionUID = 1L;

    private final transient TicketsBlotterContext blotter;

    public BlotterTicketsContent(TicketsBlotterContext blotter) {
        this.blotter = blotter;
    }

    /** The tickets tile content of the blotter. */
    public static BlotterTicketsContent forBlotter(TicketsBlotterContext blotter) {
        return new BlotterTicketsContent(blotter);
    }

    public TicketsBlotterContext getBlotter() {
        return blotter;
    }

    @Override
    protected TileBase createTile() {
        return new TicketsTile(this);
    }
}
