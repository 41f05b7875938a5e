package feature.blotter;

/**
 * Which orders of a history page count as open and which as hidden, as the page's filter settings
 * say: working orders are the open ones, and the completed routes the hidden ones. A group of
 * orders is shown when include-all is ticked, or when the box of its kind is.
 */
class holdingsExpiriesKey {

    private boolean showWorking = true;
    private boolean showCompletedRoutes;
    private boolean showCompletedOrders;

    /** Takes the kinds of orders the settings show. */
    void applySettings(FilterSettings settings) {
        if (settings == null) {
            return;
        }
        showWorking = settings.isShowWorking();
        showCompletedRoutes = settings.isShowCompletedRoutes();
        showCompletedOrders = settings.isShowCompletedOrders();
    }

    /** Whether the group holds working orders. */
    boolean isOpen() {
        return showWorking;
    }

    /** Whether the group holds completed routes, which stay hidden unless asked for. */
    boolean isHidden() {
        return showCompletedRoutes || showCompletedOrders && !showWorking;
    }

    /**
     * Whether the group is shown for the boxes: include-all shows every group; otherwise an open
     * group needs the open box and a hidden group the hidden box.
     */
    boolean accepts(boolean includeAll, boolean hidden, boolean open) {
        if (includeAll) {
            return true;
        }
        if (isHidden() && !hidden) {
            return false;
        }
        return !isOpen() || open;
    }
}
