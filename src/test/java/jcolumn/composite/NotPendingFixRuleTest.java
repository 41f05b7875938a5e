package jcolumn.composite;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderRow;
import jcolumn.Layout;
import jfix.ColumnFilter;
import jfix.FixOrderState;
import jtable.layout.ColumnResizeStrategy;
import jtable.layout.LayoutTableView;

/** The order status label shows in layout views, except for pending orders unless the view shows every status. */
class NotPendingFixRuleTest {

    @Test
    void pendingOrdersShowOnlyInViewsOfAllStatuses() {
        NotPendingFixRule rule = new NotPendingFixRule();
        Order pending = new Order(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"), "U100");
        pending.setState(FixOrderState.P);
        Order submitted = new Order(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"), "U100");
        submitted.setState(FixOrderState.SUBMITTED);
        LayoutTableView<Object> view = new LayoutTableView<>(new Layout(), ColumnResizeStrategy.DEFAULT, false);

        assertTrue(rule.isVisible(view, submitted, new OrderRow(submitted)));
        assertFalse(rule.isVisible(view, pending, new OrderRow(pending)));
        view.setShowAllStatuses(true);
        assertTrue(rule.isVisible(view, pending, new OrderRow(pending)));
        assertFalse(rule.isVisible(null, submitted, new OrderRow(submitted)));
    }
}
