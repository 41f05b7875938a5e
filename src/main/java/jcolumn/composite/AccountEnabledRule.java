/*
 * Column filter that is visible only for an order that is not inactive and whose contract has
 * non-empty market-cap text. An inactive order returns false without reading the contract.
 */
package jcolumn.composite;

import jclient.Order;
import jclient.OrderRow;

import jtable.basic.CellContext;

import jutils.StringUtils;

final class AccountEnabledRule implements ColumnFilter {

  @Override
  public boolean isVisible( final CellContext< ? > cellContext,
                            final Order order,
                            final OrderRow orderRow )
  {
      // isInactive is read first and a true result is flipped to false. The contract's market-cap
      // text is only read for an order that is not inactive.
      boolean allowed = order.isInactive();
      if ( allowed) allowed = false;
      else allowed = StringUtils.isNotEmpty( order.getContract()
              .getMarketCapText());

      return allowed;
  }

}
