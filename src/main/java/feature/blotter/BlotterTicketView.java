package feature.blotter;

import java.awt.Component;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Optional;

import jclient.Order;
import jclient.OrderCreator;

import talrenex.DataRow;

import trader.action.ActionCheckException;

/** A view of a blotter's tickets that can tell which ticket an order belongs to. */
public interface BlotterTicketView {

    /** The ticket the order is, or was routed from; empty when the view holds none. */
    Optional<OrderTicket> findTicket(Order order);

    /** The tickets selected in the view; none in a view without tickets. */
    default List<Order> getSelectedTickets() {
        return Collections.emptyList();
    }

    /** The orders made in the view in this session; none in a view that makes no orders. */
    default talrenex.history.OrderHistory getHistory() {
        return new talrenex.history.CombinedOrderHistory();
    }

    /** What the view's toolbar shows as selected. */
    default SelectionState getToolbarState() {
        return new SelectionState();
    }

    /** The filter state of the view's window. */
    default FilterState getFilterState() {
        return new FilterState(null);
    }

    /** The orders (not tickets) selected in the view. */
    Collection<Order> getSelectedOrders();

    /** True while the view is on screen. */
    default boolean isVisibleNow() {
        return this instanceof Component && ((Component) this).isShowing();
    }

    /** Whether the view is saved with its window. */
    default boolean canSave() {
        return true;
    }

    /** Whether the view may show the order. */
    default boolean canView(Order order) {
        return order != null;
    }

    /** Whether the user may select the order in the view. */
    default boolean canSelect(Order order) {
        return canView(order);
    }

    /** Told when an order's creator was set or changed. */
    default void onCreatorSet(Order order, OrderCreator modifier) {
    }

    /** Orders made in the view and not yet transmitted. */
    default Collection<Order> getPendingOrders() {
        return Collections.emptyList();
    }

    /** The components the view adds to its tab's header; none by default. */
    default List<Component> getComponentsList() {
        return Collections.emptyList();
    }

    /** Ends any cell edit in progress; throws when the edit cannot be accepted. */
    default void stopEditing() throws ActionCheckException {
    }

    /** Applies the saved filter settings again. */
    default void refreshFilters() {
    }

    /** Refreshes every section of the view. */
    default void refreshAll() {
    }

    /** Refreshes the filter section. */
    default void refreshFilterView() {
    }

    default void onHidden() {
    }

    default void onShown() {
    }

    /** Whether the view sits in a window of its own. */
    default boolean isDetached() {
        return false;
    }

    /** Whether the view is shown as a popup. */
    default boolean isPopup() {
        return false;
    }

    /** Whether the view's tab is the active one. */
    default boolean isTabActive() {
        return isVisibleNow();
    }

    default void setDisabled(boolean disable) {
        if (this instanceof Component) {
            ((Component) this).setEnabled(!disable);
        }
    }

    /** Whether the view filters what it shows. */
    default boolean supportsFiltering() {
        return false;
    }

    /** Whether the row passes the view's filters. */
    default boolean accepts(DataRow item, boolean strictMode) {
        return item != null;
    }

    default void resetFilters() {
    }

    default void clearFilters() {
    }

    default boolean hasActiveFilters() {
        return false;
    }

    default boolean isFilterEditable() {
        return supportsFiltering();
    }

    default boolean isFilterCollapsed() {
        return !supportsFiltering();
    }

    /** The portfolio the view follows, or 0 for none. */
    default long getPortfolioId() {
        return 0L;
    }

    default void setPortfolioId(long portfolioId) {
    }

    /** Told when the portfolio the view follows changed. */
    default void onPortfolioChanged(long portfolioId) {
    }

    /** Brings the order's row into view and selects it. */
    default void focusOrder(Order order) {
    }

    /** Shows the order's new state. */
    default void updateOrder(Order order) {
    }

    /** Runs the action for the order once the view holds it; by default at once. */
    default void runForOrder(Order order, Runnable action) {
        if (action != null) {
            action.run();
        }
    }

    default void hideWarning() {
    }

    /** Shows a warning to the user. */
    default void showWarning(String warning) {
    }

    /** The orders the view shows; by default those still to be transmitted. */
    default Collection<Order> getOrders() {
        return getPendingOrders();
    }

    /** The settings of the blotter the view sits in; none for a view outside a blotter. */
    default BlotterSettings getSettings() {
        if (this instanceof Component) {
            for (java.awt.Container c = ((Component) this).getParent(); c != null; c = c.getParent()) {
                if (c instanceof BlotterContext) {
                    return ((BlotterContext) c).getSettings();
                }
            }
        }
        return null;
    }

    /** The orders the view's actions work on. */
    default trader.action.OrderSource getIOrders() {
        return trader.action.OrderSource.DEFAULT;
    }

    /** Told when the filter of completed orders changed. */
    default void onFilterChanged() {
        refreshFilterView();
    }

    /** Told when the filter of pending orders changed. */
    default void onPendingFilterChanged() {
        refreshFilterView();
    }

    /** Applies the window's saved filter settings again. */
    default void reloadFilter() {
        refreshFilters();
    }

    /** Whether the view may be closed now; a view with no orders pending always may. */
    default boolean canClose() {
        return getPendingOrders().isEmpty();
    }

    /** Drops the ticket selection and shows the tickets anew. */
    default void resetTickets() {
        refreshAll();
    }

    /** Whether the view shows recent orders or a blank screen instead of its tickets. */
    default boolean isShowRecentOrBlank() {
        return false;
    }

    /** Whether the view's layout carries the tickets flag, so the view tracks orders itself. */
    default boolean hasLayoutFlag() {
        return false;
    }

    /** Whether the view is a tickets view. */
    default boolean isTicketsView() {
        return false;
    }

    /** Drops the view's selection; a view without a selection has none to drop. */
    default void clearSelection() {
    }

    /** What the view asks of the order history it shows; none by default. */
    default talrenex.history.HistoryRequirements getFlags() {
        return null;
    }

    /** Told when the view's tab becomes the active one. */
    default void activate() {
    }

    /** Told when the view's tab stops being the active one. */
    default void deactivate() {
    }

    /** Shows the view's orders anew. */
    default void refresh() {
        refreshAll();
    }

    /** Whether the view only shows orders and makes or changes none. */
    default boolean isReadOnly() {
        return false;
    }

    /** Whether any order is selected in the view. */
    default boolean hasSelection() {
        return !getSelectedOrders().isEmpty();
    }
}
