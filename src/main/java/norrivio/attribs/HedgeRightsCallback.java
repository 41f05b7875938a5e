/*
 * Handles the hedge-rights answer for a delta-neutral order. Any answer except REJECT submits the
 * order under the neutral type's hedge order type, and a HedgeSubmitCallback wrapping this object
 * receives the result. On REJECT the hedge is finished at once through
 * `DeltaNeutralOrderType.finishHedge` with the flag set to true.
 */
package norrivio.attribs;

import jclient.Contract2;
import jclient.Order;

import optionmodel.order.HedgeRightsListener;
import optionmodel.order.IHedgingRightsAcceptor;

import syvivio.OrderType;

class HedgeRightsCallback implements HedgeRightsListener {
    final DeltaNeutralOrderType neutralType;
    final Order order;

    HedgeRightsCallback(DeltaNeutralOrderType neutralType, Order order) {
        this.neutralType = neutralType;
        this.order = order;
    }

    @Override
    public void onHedgeRights(Contract2 contract, IHedgingRightsAcceptor.HedgeECErrorType ecError) {
        // A null error type is not REJECT, so it also leads to submission.
        if (ecError != IHedgingRightsAcceptor.HedgeECErrorType.REJECT) {
            final OrderType orderType = neutralType.getHedgeOrderType();
            DeltaNeutralOrderType.getController().getOrderSubmitter().submit(order, order.getAccount(), order, order,
                    order, orderType, false, new HedgeSubmitCallback(this));
        } else {
            DeltaNeutralOrderType.finishHedge(neutralType, order, true);
        }
    }
}
