/*
 * Column filter visible only for a combo order whose FIX state is P and whose action code from
 * ComboActionUtils is 5. The checks run in that order and stop at the first false one.
 */
package jcolumn.composite;

import jclient.Order;
import jclient.OrderRow;

import jfix.FixOrderState;

import jtable.basic.CellContext;

import trader.order.ComboActionUtils;

final class FixOrderStatusRule implements ColumnFilter {

  @Override
  public boolean isVisible( final CellContext< ? > cellContext,
                            final Order order,
                            final OrderRow orderRow )
  {
        return order.getFixState() == FixOrderState.P
            && order.isCombo()
            && ComboActionUtils.getActionCode( order) == 5;
  }

}
