package feature.desktop.tiles;

import belvalio.AbstractContent;
import belvalio.ContentCopySettings;

import trader.tab.ActivatableContainer;

/**
 * The saved part of a tile: its title and settings, kept with the layout. It builds the tile
 * view on demand and restores it into a window when the layout is loaded.
 */
public abstract class LightTileContent extends AbstractContent {

    private static final long serialVersionUID = 1L;

    private String title;
    private String layoutName;
    private transient TileBase tile;

    /** Builds the view that shows this content. */
    protected abstract TileBase createTile();

    /** The tile showing this content, built on first use. */
    public synchronized TileBase getTile() {
        if (tile == null) {
            tile = createTile();
        }
        return tile;
    }

    /** Whether a tile shows this content now. */
    public boolean isOpen() {
        TileBase t = tile;
        return t != null && t.isDisplayable();
    }

    /** Whether the tile shows a daily lineup rather than its full view; none does by default. */
    public boolean isDailyLineup() {
        return false;
    }

    /** Narrows the content to the date range; content without a date filter ignores it. */
    public void setDateFilter(String dateRange) {
    }

    /** Narrows the content to the contracts; content without a contract filter ignores it. */
    public void setContractFilter(String contractRange) {
    }

    /** Whether only one tile of this content may exist at a time. */
    protected boolean isSingleInstance() {
        return false;
    }

    /** A tile is copied with its window unless only one tile of the content may exist. */
    @Override
    public ContentCopySettings getCopySettings() {
        return ContentCopySettings.create(this, !isSingleInstance());
    }

    /** Shows the content again in the window, as a tab titled with the display name. */
    public void restore(int version, ActivatableContainer container) {
        resolveDefaults();
        TileBase t = getTile();
        t.initialize();
        container.addTab(getDisplayName(), t);
        t.onAttach(container, true);
    }

    /** Called when the layout of the window holding the tile changes. */
    public void onLayoutChanged(int mode, ActivatableContainer tab) {
        TileBase t = tile;
        if (t != null) {
            t.revalidate();
            t.repaint();
        }
    }

    /** Fills in settings missing from an older layout. */
    public void resolveDefaults() {
        if (title == null) {
            title = getClass().getSimpleName();
        }
    }

    /** Whether the settings were made by the user rather than defaulted. */
    protected boolean isConfigured() {
        return title != null;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
        TileBase t = tile;
        if (t != null) {
            t.setName(title);
        }
    }

    public synchronized String getDisplayName() {
        return layoutName != null ? layoutName : title;
    }

    public synchronized void setLayoutName(String layoutName) {
        this.layoutName = layoutName;
    }

    /** Forgets the tile once it is disposed; the next getTile builds a new one. */
    synchronized void detach(TileBase closed) {
        if (tile == closed) {
            tile = null;
        }
    }
}
