/*
 * Runs when the hedge order is ready and always passes it to the next handler first. It then
 * either completes the hedge on the parent order, or clears delta-neutral attributes from the
 * parent and updates the order in the pending list.
 */
package optionmodel.order;

import norrivio.attribs.DeltaNeutralAuxPrice;
import norrivio.attribs.DeltaNeutralOrderType;

import jclient.Order;

import jfix.FixOrderState;

import trader.order.OrderOptions;
import trader.order.OrderRequest;

class FinalizeHedgeOrder implements OrderOptions {

    final HedgeOrderContext owner;

    FinalizeHedgeOrder(HedgeOrderContext owner) {
        this.owner = owner;
    }

    @Override
    public void onOrderReady(Order order, OrderRequest underlying) {
      String token=ContractInfo.token();

        owner.nextHandler.onOrderReady( order, underlying);
        boolean flagged = owner.parentOrder.isMarked();
        if ( token != null) {
            if ( flagged) {
                order.setMarked( true);
            }
            // With a token, a marked parent marks the hedge order, and the strict setting rather
            // than the mark decides whether the hedge completes.
            flagged = owner.settings.isStrict();
        }

        if ( flagged) {

            HedgeOrderService.completeHedge(owner.service, owner.parentOrder, owner.processor);
            if ( token != null) return;
        }

        Order parent= owner.parentOrder;
       if ( token != null) {
            // With a token, attributes are cleared only for a parent in state P.
            if (parent.state() != FixOrderState.P ) {
                return;
            }

            owner.parentOrder.attributes().clear( DeltaNeutralOrderType.INSTANCE);
            parent= owner.parentOrder;
        }

        parent.attributes().clear( DeltaNeutralAuxPrice.INSTANCE);
        HedgeOrderService.controller(owner.service).orders().pending().update( order);
    }
}
