package feature.bot.webui;

import feature.bot.BotUtilities;
import feature.desktop.tiles.LightTileContent;
import feature.desktop.tiles.TileBase;

/** The saved part of a bot tile; only one bot tile is kept per layout. */
public class BotWebContent extends LightTileContent {

    private static final long serialVersionUID = 1L;

    public BotWebContent() {
        setTitle(BotUtilities.getBotDisplayName());
    }

    @Override
    protected TileBase createTile() {
        return new BotWebTile(this);
    }

    @Override
    protected boolean isSingleInstance() {
        return true;
    }
}
