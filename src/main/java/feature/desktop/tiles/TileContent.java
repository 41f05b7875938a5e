package feature.desktop.tiles;

import java.awt.BorderLayout;

import javax.swing.JPanel;

/**
 * The panel inside a tile that shows its data. It knows the tile it belongs to and hears when
 * the tile becomes active or is destroyed.
 */
public class TileContent extends JPanel {

    private final TileBase tile;
    private boolean active;

    public TileContent(TileBase tile) {
        super(new BorderLayout());
        this.tile = tile;
    }

    public TileBase getTileBase() {
        return tile;
    }

    /** The hotkeys of the tile the content belongs to. */
    public trader.common.hotkey.HotkeyHandler2 getHotkeyHandler() {
        return tile != null ? tile.getHotkeyHandler() : trader.common.hotkey.HotkeyHandler2.NONE;
    }

    public TileBase getTile() {
        return tile;
    }

    public TileBase tile() {
        return tile;
    }

    public TileBase getParentModel() {
        return tile;
    }

    public boolean isActive() {
        return active;
    }

    /** The tile became active or inactive. */
    protected void onActivated(boolean active) {
        this.active = active;
    }

    /** Shows the content in the font. */
    protected void applyFont(java.awt.Font font) {
        setFont(font);
        revalidate();
        repaint();
    }

    /** The font the content is shown in: its tile's. */
    public feature.font.FontType getFontType() {
        return tile != null ? tile.getFontType() : feature.font.FontType.GLOBAL;
    }

    /** The client the content belongs to. */
    public jclient.ClientContext clientContext() {
        return jclient.ClientContext.instance();
    }

    /** The tab of the tile the content belongs to. */
    public trader.tab.Tab getTab() {
        return tile;
    }

    /** Releases what the panel shows; the panel is not used afterwards. */
    public void destroy() {
        active = false;
        removeAll();
    }
}
