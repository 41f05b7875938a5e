package feature.blotter.tickets.history;

import feature.blotter.BlotterConfig;
import feature.blotter.BlotterSettings;
import feature.blotter.BlotterWindowTracker;
import feature.blotter.lighttile.BlotterLightTilePanel;
import feature.desktop.tiles.TileContent;
import feature.font.FontType;

import jclient.ClientContext;

/**
 * The tile of a ticket details window: the blotter tile showing the ticket history its content
 * keeps, with the blotter settings of the session.
 */
public class TicketDetailsPanel extends BlotterLightTilePanel<TicketDetailsContent, TileContent> {

    /** Shared guard of the history views; unset in normal running, where they take their full path. */
    private static volatile String[] guard;

    private final BlotterWindowTracker windowTracker =
            new BlotterWindowTracker(BlotterWindowTracker.BlotterWindowType.TICKET_DETAILS);

    /**
     * Makes the tile of the content. Outside a layout change the tile builds its view at once;
     * while the window's layout is being changed, the layout builds it when it restores the tile.
     */
    public TicketDetailsPanel(TicketDetailsContent content, boolean updating) {
        super(content);
        if (!updating) {
            initialize();
        }
    }

    /** The blotter settings of the session, which the ticket details window shares. */
    @Override
    public BlotterConfig getConfig() {
        return ClientContext.getInstance().getSettings().getBlotterSettings().getBlotterConfig();
    }

    /** A ticket details window. */
    @Override
    public BlotterWindowTracker getWindowTracker() {
        return windowTracker;
    }

    /** The blotter settings of the session, as getSettings. */
    public BlotterSettings getBlotterSettings() {
        return getSettings();
    }

    /** The font of the tile's tables, as getFontType. */
    public FontType getTableFontType() {
        return getFontType();
    }

    /** Lays the tile out and paints it again, as its history table's action row asks. */
    public void forceRefresh() {
        onRefresh();
    }

    static String[] guard() {
        return guard;
    }

    static void setGuard(String[] value) {
        guard = value;
    }
}
