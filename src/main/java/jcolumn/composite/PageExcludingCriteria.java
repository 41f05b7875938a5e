/*
 * Matches page cells that pass the shared cancel rule but are not allowed by the flow check, with
 * each step run only if the previous one passed. It mirrors PageMatchingCriteria with the flow
 * test negated.
 */
package jcolumn.composite;

import jclient.Order;
import jclient.OrderRow;
import jclient.page.PageUtils;

import jtable.basic.CellContext;

final class PageExcludingCriteria implements ColumnFilter {
    @Override
    public boolean matches(CellContext<?> context, Order order, OrderRow row) {
        boolean result = PageUtils.isPageCell(context);
        if (result) {
            result = ColumnCompositeAccess.getCancelRule().matches(context, order, row);
        }
        if (result) {
            result = !ColumnCompositeAccess.isAllowedByFlow(context, order, row);
        }
        return result;
    }
}
