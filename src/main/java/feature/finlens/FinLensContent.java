package feature.finlens;

import feature.desktop.tiles.LightTileContent;
import feature.desktop.tiles.TileBase;

/**
 * The saved part of the dashboard tile; only one dashboard is open at a time.
 */
public class FinLensContent extends LightTileContent {
    private static final long serialVersionUID = 1L;

    @Override
    protected TileBase createTile() {
        return new PositionEntry(this);
    }

    @Override
    protected boolean isSingleInstance() {
        return true;
    }

    /** The tile of this content, as createTile builds it. */
    public PositionEntry createView() {
        return (PositionEntry) createTile();
    }
}
