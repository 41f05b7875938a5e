package jclient.page;

import portfolio.RefreshMode;

/**
 * Where a tab's table takes the rows it shows, and how far a refresh of them reaches.
 */
public class OrderSelectorSource {
    private final RefreshMode refreshMode;

    /** A null mode refreshes the rows in place. */
    public OrderSelectorSource(RefreshMode refreshMode) {
        this.refreshMode = refreshMode == null ? RefreshMode.DEFAULT : refreshMode;
    }

    /** How much of the table a refresh rebuilds. */
    public RefreshMode getRefreshMode() {
        return refreshMode;
    }

    @Override
    public String toString() {
        return "OrderSelectorSource[" + refreshMode + "]";
    }
}
