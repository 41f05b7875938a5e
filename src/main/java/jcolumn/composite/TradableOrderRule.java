/*
 * Column filter for the transmit action that is only ever true inside a LayoutTableView. There it
 * is true when transmit is permitted, layout feature 3300 is not set, the order is not
 * transferable and the order is actionable, the last two as decided by ColumnCompositeAccess.
 */
package jcolumn.composite;

import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.Order;
import jclient.OrderRow;

import jtable.basic.CellContext;
import jtable.layout.LayoutTableView;

final class TradableOrderRule implements ColumnFilter {

  @Override
  public boolean isVisible( final CellContext< ? > cellContext,
                            final Order order,
                            final OrderRow orderRow )
  {
		boolean allowed = false;

		if ( cellContext instanceof LayoutTableView) {
			LayoutTableView view = ( LayoutTableView) cellContext;
            // Any view that is not a BlotterComponent is permitted. A blotter needs its own
            // allowsTransmit, or else the global order setting, which is read only when the
            // blotter disallows transmit.
            boolean permission = !( view instanceof BlotterComponent)
                                    || ( ( BlotterComponent) view).allowsTransmit()
                                    || ClientContext.getInstance()
                                                    .getSettings()
                                                    .getOrderSettings()
                                                    .isTransmitAllowed();
			if ( permission) {
                // The checks short-circuit: isActionable runs only when the feature flag is unset
                // and the order is not transferable.
                allowed = !view.getLayout()
                               .getFeatures()
                               .isSet( 3300)
                          && !ColumnCompositeAccess.isTransferable( order)
                          && ColumnCompositeAccess.isActionable( cellContext, order, orderRow);
            }
		}

		return allowed;
  }

}
