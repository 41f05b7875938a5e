/*
 * Column filter that is false outside a LayoutTableView. Inside one, it is visible when the view
 * shows all statuses or when the order's FIX state is not P.
 */
package jcolumn.composite;

import jclient.Order;
import jclient.OrderRow;

import jfix.FixOrderState;

import jtable.basic.CellContext;
import jtable.layout.LayoutTableView;

final class NotPendingFixRule implements ColumnFilter {

  @Override
  public boolean isVisible( final CellContext< ? > cellContext,
                            final Order order,
                            final OrderRow orderRow )
  {
		return cellContext instanceof LayoutTableView
			? ( ( LayoutTableView) cellContext).showsAllStatuses()
				|| order.getFixState() != FixOrderState.P
			: false;
  }

}
