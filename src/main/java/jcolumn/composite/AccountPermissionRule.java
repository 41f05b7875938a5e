/*
 * Column filter that is visible only when the order's account spec is permitted and the order is
 * triggered. An unpermitted account yields false without asking about the trigger state.
 */
package jcolumn.composite;

import jclient.Order;
import jclient.OrderRow;

import jtable.basic.CellContext;

final class AccountPermissionRule implements ColumnFilter {

  @Override
  public boolean isVisible( final CellContext< ? > cellContext,
                            final Order order,
                            final OrderRow orderRow )
  {
        boolean permitted = order.getAccountSpec()
                .isPermitted()
                ? order.isTriggered()
                : false;

        return permitted;
  }

}
