package jclient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import belvalio.AbstractContent;

import trader.common.AppMode;
import trader.common.hotkey.HotkeyHandler2;
import trader.tab.ActivatableContainer;
import trader.tab.TabSelection;

/**
 * A portfolio page as a window shows it: the rows of its container, the table its settings are
 * shown in, and the main panel (row model) it creates on first use. The window tells the page
 * when its tab is selected; the page passes that on to the handlers its panel registered.
 */
public abstract class PortfolioBaseView implements portfolio.PortfolioPageContext {

    private final ActivatableContainer host;
    private final CustomTable table;
    private final AbstractContent pageSettings;
    private final AppMode mode;
    private final List<TabSelection> tabSelections = new CopyOnWriteArrayList<>();
    private volatile ActivatableContainer container;
    private volatile RowModel panel;
    private volatile boolean highlight;

    /** A page shown in the host window, with its settings shown in the table, for the application mode. */
    protected PortfolioBaseView(ActivatableContainer host, CustomTable table, AbstractContent pageSettings, AppMode mode) {
        this.host = host;
        this.container = host;
        this.table = table;
        this.pageSettings = pageSettings;
        this.mode = mode;
    }

    /** The id the page's settings are saved under. */
    public abstract String getPageId();

    /** Makes the panel the page shows; called once, on first use. */
    public abstract RowModel createRowModel();

    /** The blotters of the page's rows. */
    public abstract List<BlotterComponent> getBlotterComponents();

    /** The handler of the hotkeys pressed in the page. */
    public abstract HotkeyHandler2 getHotkeys();

    /** Shows (true) or hides (false) the orders of the page. */
    public abstract void setOrdersPanelRequested(boolean requested);

    /** The blotter the page shows now. */
    public abstract BlotterComponent getActiveComponent();

    /** Whether the page can show order details now. */
    public abstract boolean isOrdersAvailable();

    /** The session the page belongs to. */
    public ClientContext getSession() {
        return ClientContext.getInstance();
    }

    public AppMode getMode() {
        return mode;
    }

    public CustomTable getTable() {
        return table;
    }

    public AbstractContent getPageSettings() {
        return pageSettings;
    }

    /** The window the page was made in. */
    public Object getHost() {
        return host;
    }

    /** The window the page is shown in now. */
    public ActivatableContainer getContainer() {
        return container;
    }

    public void setContainer(ActivatableContainer container) {
        this.container = container;
    }

    /** Whether the page has its extended data (such as partitions) to show. */
    public boolean hasExtendedData() {
        return true;
    }

    /** The panel of the page, made on first use. */
    public synchronized RowModel getPortfolioPanel() {
        if (panel == null) {
            panel = createRowModel();
        }
        return panel;
    }

    /** The panel of the page; null before it was made. */
    public RowModel getPanel() {
        return panel;
    }

    /** Marks the page's data as stale (highlighted) or back to normal. */
    public void setHighlight(boolean highlight) {
        this.highlight = highlight;
        if (table != null) {
            table.goPink(highlight);
        }
    }

    public boolean isHighlighted() {
        return highlight;
    }

    /** The portfolio blotter among the page's rows; null when it has none. */
    @Override
    public portfolio.PortfolioContext2 getController() {
        List<BlotterComponent> blotters = getBlotterComponents();
        if (blotters != null) {
            for (BlotterComponent blotter : blotters) {
                if (blotter instanceof portfolio.PortfolioContext2) {
                    return (portfolio.PortfolioContext2) blotter;
                }
            }
        }
        return null;
    }

    @Override
    public void addTabSelection(TabSelection selection) {
        if (selection != null && !tabSelections.contains(selection)) {
            tabSelections.add(selection);
        }
    }

    @Override
    public void removeTabSelection(TabSelection selection) {
        tabSelections.remove(selection);
    }

    /** The window selected the page's tab (true) or another one (false). */
    public void fireTabSelected(boolean selected) {
        for (TabSelection selection : tabSelections) {
            selection.onTabSelected(selected);
        }
    }

    /** Releases the panel of the page. */
    public void dispose() {
        RowModel current = panel;
        panel = null;
        if (current != null) {
            current.dispose();
        }
        tabSelections.clear();
    }
}
