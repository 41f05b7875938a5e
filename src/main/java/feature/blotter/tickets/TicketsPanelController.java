package feature.blotter.tickets;

import java.util.ArrayList;
import java.util.List;

import feature.blotter.BlotterContext2;
import feature.blotter.BlotterTable;
import feature.blotter.FilterSettings;

import jclient.Order;
import jclient.OrderRow;

/**
 * The controller of a tickets panel: whether recent orders or a blank screen are shown, whether
 * the tickets section is open, and what the filters hold back.
 */
class TicketsPanelController {

    private final BlotterTicketsPanel panel;
    private final SectionExpansionHandler sectionExpansionHandler = new SectionExpansionHandler(this);
    private boolean showRecent;
    private boolean blankScreen;
    private boolean ordersVisible = true;
    private boolean focused;
    private boolean completedFiltered;
    private boolean pendingFiltered;

    TicketsPanelController(BlotterTicketsPanel panel) {
        this.panel = panel;
        FilterSettings settings = panel.getBlotterTab().getSettings() == null ? null : panel.getBlotterTab().getSettings().getFilterSettings();
        if (settings != null) {
            showRecent = settings.isShowCompletedOrders();
            blankScreen = settings.isHideCompletedTickets();
        }
    }

    SectionExpansionHandler getConverter() {
        return sectionExpansionHandler;
    }

    /** Whether the panel's filter is shown open. */
    boolean isFilterShown() {
        return panel.getFilterView() != null && panel.getFilterView().isExpanded();
    }

    /** Whether completed (recent) orders stay in the orders table. */
    boolean isShowRecent() {
        return showRecent;
    }

    void setShowRecent(boolean showRecent) {
        if (this.showRecent != showRecent) {
            this.showRecent = showRecent;
            panel.onShowRecentBlankScreenChanged();
        }
    }

    /** Whether the tickets are hidden behind a blank screen when there are none to show. */
    boolean isBlankScreen() {
        return blankScreen;
    }

    void setBlankScreen(boolean blankScreen) {
        if (this.blankScreen != blankScreen) {
            this.blankScreen = blankScreen;
            panel.onShowRecentBlankScreenChanged();
        }
    }

    /** Whether the tickets section is open. */
    boolean isOrdersVisible() {
        return ordersVisible;
    }

    /** The panel was shown: the blank screen is applied again. */
    void onActivate() {
        panel.updateBlankScreen(blankScreen);
    }

    void setFocused(boolean focused) {
        if (this.focused != focused) {
            this.focused = focused;
            panel.repaint();
        }
    }

    boolean isFocused() {
        return focused;
    }

    void setCompletedFiltered(boolean filtered) {
        completedFiltered = filtered;
        panel.setTicketsFiltered(completedFiltered || pendingFiltered);
    }

    void setPendingFiltered(boolean filtered) {
        pendingFiltered = filtered;
        panel.setTicketsFiltered(completedFiltered || pendingFiltered);
    }

    /** Takes the rows of completed orders off the orders table and out of the panel's history. */
    void onClearCompletedOrdersClicked() {
        BlotterContext2 orders = panel.getOrdersPanel();
        if (orders == null) {
            return;
        }
        BlotterTable table = orders.getTableModel();
        List<OrderRow> rows = new ArrayList<>(table.getRoot().getChildren());
        for (OrderRow row : rows) {
            Order order = row.getOrder();
            if (order != null && !order.isWorking()) {
                table.removeRow(row);
            }
        }
        table.fireTableDataChanged();
        if (panel.getHistory() != null) {
            panel.getHistory().clear();
        }
    }

    /** The section's state when the panel is built: the tickets panel is shown or hidden. */
    void initDividerState(boolean expanded) {
        applyDividerState(expanded);
    }

    /** The section's state after the tab opened or closed it. */
    void updateDividerState(boolean expanded) {
        applyDividerState(expanded);
        panel.updateTicketsVisibility(expanded);
    }

    private void applyDividerState(boolean expanded) {
        ordersVisible = expanded;
        if (panel.getTicketPanel() != null) {
            panel.getTicketPanel().setVisible(expanded);
        }
        panel.revalidate();
    }
}
