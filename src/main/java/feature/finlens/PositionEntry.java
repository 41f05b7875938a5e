package feature.finlens;

import feature.desktop.tiles.TileBase;
import feature.desktop.tiles.TileContent;
import feature.font.FontType;

import trader.common.tag.Tags;

/**
 * The dashboard tile: it shows the account's dashboard page in a FinLensTile and follows the
 * account chosen in the session.
 */
public class PositionEntry extends TileBase {
    private static final long serialVersionUID = 1L;

    public PositionEntry(FinLensContent content) {
        super(content);
    }

    @Override
    public FontType getFontType() {
        return FontType.MOSAIC;
    }

    @Override
    public String getTitle() {
        return Tags.FINLENS_BUTTON_LABEL.getText();
    }

    @Override
    protected TileContent createContent() {
        return new FinLensTile(this);
    }

    /** The dashboard panel of the tile. */
    public FinLensTile getPanel() {
        return (FinLensTile) getTileContent();
    }

    /** Shows the account the session has chosen once the tile is active. */
    @Override
    public void activate(trader.tab.ActivatableContainer c) {
        super.activate(c);
        getPanel().onAccountChanged(getAppContext().getAccountManager().getCurrentAccount());
    }

    /** Releases the dashboard panel with the tile. */
    @Override
    public void dispose(trader.tab.ActivatableContainer c) {
        getPanel().destroy();
        super.dispose(c);
    }
}
