package trader.tab;

import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultSingleSelectionModel;
import javax.swing.SingleSelectionModel;

import jclient.AppContext;
import jclient.BlotterComponent;

import trader.action.WindowAction;
import trader.common.DesktopConfig;

/**
 * A trading tab of the main window: its tabs with their selection and toolbar, and the page of
 * the watchlist registry it is linked to.
 */
public class ClickTraderTableModel {
    /** Size of a new window showing the tab when none is configured. */
    public static final Dimension DEFAULT_WINDOW_SIZE = new Dimension(800, 600);
    /** No linked page. */
    public static final int NO_PAGE = -1;

    private static WindowAction defaultAction;

    private final AppContext context;
    private final DesktopConfig config;
    private final List<Tab> tabs = new ArrayList<>();
    private final SingleSelectionModel tabSelection = new DefaultSingleSelectionModel();
    private final TabToolbar toolbar = new TabToolbar();
    private int linkedPage = NO_PAGE;
    private ClearingResult clearingResult;

    public ClickTraderTableModel(AppContext context, DesktopConfig config) {
        this.context = context;
        this.config = config;
    }

    public Dimension getDefaultWindowSize() {
        return new Dimension(DEFAULT_WINDOW_SIZE);
    }

    public DesktopConfig getConfig() {
        return config;
    }

    /** The action run when no clearing result gives one. */
    public static WindowAction getDefaultAction() {
        return defaultAction;
    }

    public static void setDefaultAction(WindowAction action) {
        defaultAction = action;
    }

    public ClearingResult getClearingResult() {
        return clearingResult;
    }

    public void setClearingResult(ClearingResult clearingResult) {
        this.clearingResult = clearingResult;
    }

    public static TabToolbar getToolbar(ClickTraderTableModel model) {
        return model.toolbar;
    }

    public static AppContext getContext(ClickTraderTableModel model) {
        return model.context;
    }

    public static SingleSelectionModel getTabSelection(ClickTraderTableModel model) {
        return model.tabSelection;
    }

    public static boolean hasLinkedPage(ClickTraderTableModel model) {
        return model.linkedPage != NO_PAGE;
    }

    public static int getLinkedPage(ClickTraderTableModel model) {
        return model.linkedPage;
    }

    /** Links the tab to a page of the watchlist registry; NO_PAGE unlinks it. */
    public void setLinkedPage(int pageIndex) {
        this.linkedPage = pageIndex;
    }

    /** The linked page of the watchlist registry, or null. */
    public BlotterComponent getCurrentPage() {
        return linkedPage == NO_PAGE ? null : context.getWatchlistRegistry().getPage(linkedPage);
    }

    public synchronized void addTab(Tab tab) {
        if (!tabs.contains(tab)) {
            tabs.add(tab);
        }
    }

    public synchronized void removeTab(Tab tab) {
        int index = tabs.indexOf(tab);
        if (index < 0) {
            return;
        }
        tabs.remove(index);
        int selected = tabSelection.getSelectedIndex();
        if (selected > index) {
            tabSelection.setSelectedIndex(selected - 1);
        } else if (selected >= tabs.size()) {
            tabSelection.setSelectedIndex(tabs.size() - 1);
        }
    }

    public synchronized int getTabCount() {
        return tabs.size();
    }

    /** The tab at the index, or null when there is none. */
    public synchronized Tab getTabAt(int index) {
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    /** Selects the tab and shows it in its container. */
    public void showTab(Tab tab) {
        if (tab == null) {
            return;
        }
        int index;
        synchronized (this) {
            index = tabs.indexOf(tab);
        }
        if (index >= 0) {
            tabSelection.setSelectedIndex(index);
        }
        ActivatableContainer container = context.getTabs().findContainer(tab);
        if (container != null) {
            container.showTab(tab);
        }
    }
}
