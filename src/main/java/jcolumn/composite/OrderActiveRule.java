/*
 * Column filter visible only for a combo order that is not inactive and has a leg in status.
 * Non-combo or inactive orders return false without the leg check.
 */
package jcolumn.composite;

import jclient.Order;
import jclient.OrderRow;

import jtable.basic.CellContext;

final class OrderActiveRule implements ColumnFilter {

  @Override
  public boolean isVisible( final CellContext< ? > cellContext,
                            final Order order,
                            final OrderRow orderRow )
  {
      final boolean active = order.isCombo()
              ? order.isInactive()
                      ? false
                      : order.hasLegInStatus()
              : false;
      
      return active;
  }

}
