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
    private volatile boolean destroyed;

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

    /** The session services the content uses: its configuration and font registry. */
    public jclient.ClientContext getServices() {
        return clientContext();
    }

    /** The components the tile shows around the content, such as its toolbar; none by default. */
    public java.util.List<java.awt.Component> getTileComponents() {
        return java.util.Collections.emptyList();
    }

    /** The trading tab the content serves: its tile's tab. */
    public trader.tab.Tab getTradingTab() {
        return getTab();
    }

    /** The tab of the tile the content belongs to. */
    public trader.tab.Tab getTab() {
        return tile;
    }

    /** What the tile's hotkeys act on; nothing is selected by default. */
    public pelbetec.selection.HotkeySelection getSelectionProvider() {
        return pelbetec.selection.HotkeySelection.NONE;
    }

    /** The client settings the content reads, as getUserSettings. */
    public jclient.ClientContext getTileEnvironment() {
        return clientContext();
    }

    /** Tints the content while market data is delayed; contents without a tint ignore it. */
    protected void applyPink(boolean pink) {
    }

    /** Runs the update on the UI thread later, unless the content was destroyed by then. */
    protected void scheduleUpdate(final Runnable update) {
        javax.swing.SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                if (!destroyed) {
                    update.run();
                }
            }
        });
    }

    /** Releases what the panel shows; the panel is not used afterwards. */
    public void destroy() {
        destroyed = true;
        active = false;
        removeAll();
    }
}
