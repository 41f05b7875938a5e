/*
 * Owns the single FA model allocation window (an AllocationTab) and decides how to show it. A
 * request first checks whether the portfolio watchlist is an investment portfolio panel inside a
 * tab container. If so, and the user confirms, that tab is brought forward instead of opening the
 * allocation window. Otherwise the manager builds or reuses the tab, places its view, resets it to
 * the requested investment type and makes it visible. The window field is shared by every method,
 * and clearWindow drops it so the next request builds a fresh tab.
 */
package trader.faModelAllocation;

import jclient.ClientContext;
import jclient.WatchlistRegistry;
import jclient.BlotterComponent;

import jutils.StringUtils;

import portfolio.PortfolioPageModelsSupport.InvestmentType;
import portfolio.PortfolioContext2;
import portfolio.InvestmentPortfolioPanel;

import trader.common.factory.AbstractWindowFactory;
import trader.common.factory.BotAction;
import trader.common.factory.FactoryFrame;
import trader.common.tag.Tags;
import trader.tab.ActivatableContainer;
import pelbetec.selection.SelectionContext;

public class FaModelAllocationWindowManager extends AbstractWindowFactory {

    public FaModelAllocationWindowManager(ClientContext value) {
        super(value, "Fa Model Allocation Window");
    }

    /**
     * Null until showWindow builds a tab, and null again after clearWindow.
     */
    private AllocationTab window;

    /** Whether the window allocates to the models now. */
    private final jclient.AllocationModel model = new jclient.AllocationModel();

    public jclient.AllocationModel getModel() {
        return model;
    }

    @Override
    public FactoryFrame getWindow() {

        StringUtils[] dataItems = FaModelActionBase.getDataItems();

        AllocationTab localWindow = window;

        // Returns null only when there is no window and no data items.
        if (dataItems == null && localWindow == null) {
            return null;
        }

        return window.getView();
    }

    @Override
    public void show(SelectionContext selectionContext) {
        // A plain show opens the window for reallocation with no allocation info.
        showWindow(selectionContext, InvestmentType.Reallocate, null);
    }

    public void showWindow(SelectionContext selectionContext,
           InvestmentType investmentType,
           String allocationInfo) {

        ClientContext cm = getClientContext();

        StringUtils[] dataItems = FaModelActionBase.getDataItems();

        WatchlistRegistry registry = cm
                .getWatchlistRegistry();

        // The registry entry must be a PortfolioContext2, or the cast fails.
        PortfolioContext2 portfolioTable = (PortfolioContext2) registry
                .get(WatchlistRegistry.PORTFOLIO);

        BotAction plugin = BotAction.getInstance();

        if (dataItems == null && portfolioTable != null) {

            BlotterComponent portfolioTableModel = portfolioTable
                    .getContent();

            if (portfolioTableModel instanceof InvestmentPortfolioPanel) {

                ActivatableContainer activatableContainer = cm
                        .getTabs()
                        .findContainer(portfolioTable);

                if (activatableContainer != null) {

                    if (plugin.confirm(Tags.FA_MODEL_ALLOCATION_WINDOW,
                            activatableContainer)) {

                        activatableContainer
                                .activate(portfolioTable)
                                .bringToFront();
                    }

                    // Returns whether or not the user confirmed, so an investment portfolio panel
                    // in a tab never leads to the allocation window opening here.
                    return;
                }
            }
        }

        // A missing or destroyed tab is rebuilt here. Without data items it is reset and shown at
        // once, and the confirmation below is skipped.
        if (dataItems != null || window == null || window.isDestroyed()) {

            if (dataItems == null) {
                window = new AllocationTab(investmentType, allocationInfo);
            }

            AllocationTab localWindow = window;

            AllocationView allocationView = localWindow.getView();

            if (dataItems == null) {
                // Without data items the view is packed only if it is already open; with data
                // items it is always packed.
                if (allocationView.isOpened()) {
                    allocationView.pack();
                }
            } else {
                allocationView.pack();
            }

            // Places the view from the selection context before it is made visible.
            selectionContext.getPlacement().place(allocationView, true);

            if (dataItems == null) {

                window.reset(investmentType, allocationInfo, true);

                allocationView.setVisible(true);
                return;
            }
        }

        AllocationTab localWindow = window;

        AllocationView allocationView = localWindow.getView();

        // Reached for a live existing tab, or whenever data items are set. Without data items, a
        // declined confirmation stops here. An accepted one then depends on visibility: a hidden
        // view re-applies its settings before the reset. For example, with the tab built but
        // hidden and the user confirming, accepted becomes false, so applySettings runs, then
        // reset and setVisible.
        boolean accepted = plugin.confirmWindow(Tags.FA_MODEL_ALLOCATION_WINDOW,
                allocationView,
                selectionContext);

        if (dataItems == null) {
            if (!accepted) {
                return;
            }
            accepted = allocationView.isVisible();
        }

        if (!accepted) {
            allocationView.applySettings();
        }

        window.reset(investmentType, allocationInfo, true);
        allocationView.setVisible(true);
    }

    public boolean isWindowShowing() {

        StringUtils[] dataItems = FaModelActionBase.getDataItems();
        AllocationTab currentWindow = window;
        boolean showing = false;

        // With data items null and no tab, the result is false; otherwise it is whether the tab's
        // view is opened.
        if (dataItems == null && currentWindow == null) {
            showing = false;
        } else {
            showing = currentWindow.getView()
                    .isOpened();
        }

        return showing;
    }

    public void clearWindow() {
        window = null;
    }

}
