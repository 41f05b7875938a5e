/*
 * Decides whether an order cell qualifies by running checks in order, where the first failure
 * returns false. The cell must be a layout table view, and a disabled user is refused on an
 * unlocked blotter. The layout must lack column 3320, and the order must be active or RFQ-eligible
 * and restricted.
 */
package jcolumn.composite;

import feature.blotter.BlotterManager;

import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.Order;
import jclient.OrderRow;

import jtable.basic.CellContext;
import jtable.layout.LayoutTableView;

import trader.action.rfq.RfqRules;

final class ActionPermissionCriteria implements ColumnFilter {

    @Override
    public boolean matches(CellContext<?> cell, Order order, OrderRow row) {
        if (!(cell instanceof LayoutTableView))
            return false;

        final LayoutTableView layoutTableView = (LayoutTableView) cell;
        // The user's enabled flag is only consulted when the cell is a BlotterComponent that is
        // not locked.
        if (cell instanceof BlotterComponent && !((BlotterComponent) cell).isLocked()
                && !ClientContext.getInstance().getSession().getUser().isEnabled())
            return false;
        if (layoutTableView.getLayout().getOrderColumns().hasColumn(3320))
            return false;
        if (!order.getStatus().isActive() && !RfqRules.isRfqEligible(order))
            return false;
        if (!BlotterManager.isRestricted(order))
            return false;
        // Non-advisor accounts pass outright; advisor accounts pass only when the order is jointly
        // funded.
        return !order.getAccountInfo().isFinancialAdvisor() || order.isJointFunded();
    }
}
