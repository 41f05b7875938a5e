/*
 * Routes an order once the mass editor has created it, using the creator and order template
 * supplied at construction. If the mass editor's contract needs a destination update, routing
 * waits until the xml algo DestinationListUpdater calls back. Otherwise the order is routed at
 * once through BlotterManager.invokeRouteWithCreator.
 */
package feature.blotter;

import java.util.List;

import jclient.Contract2;
import jclient.Order;
import jclient.OrderCreator;

import feature.xmlalgo.DestinationListUpdater;

import veldaren.massedit.MassEditor;

import trader.common.destination.DestinationRules;
import trader.order.OrderOptions;

class MassOrderRouteCallback extends OrderCreateCallback {
    final MassEditor massEditor;
    final OrderCreator orderCreator;
    final OrderOptions orderTemplate;
    final BlotterManager manager;

    MassOrderRouteCallback(BlotterManager manager, MassEditor massEditor, OrderCreator orderCreator, OrderOptions orderTemplate) {
        this.manager = manager;
        this.massEditor = massEditor;
        this.orderCreator = orderCreator;
        this.orderTemplate = orderTemplate;
    }

    @Override
    public void onOrderCreated(final Order order, final OrderCreator orderCreator, final boolean defaultDestinationAvailable, final boolean validRoute, final OrderOptions pveOrderOptions) {
        // The contract comes from the mass editor's model, not from the created order.
        Contract2 contract = this.massEditor.getModel().getContract();

        if (DestinationRules.requiresDestinationUpdate(contract)) {
            BlotterManager.getLogger().trace(String.format("route ticket after MassOrderCreateProcessor-updateDestinationList: orderID=%s", order.getOrderId()));
            final DestinationListUpdater destinationSource = BlotterManager.getClientAppStatic().getAlgoSupport().getXmlAlgoManager().getDestinationListUpdater();
            // The callback receives a list of affected orders but routes only the order given to
            // onOrderCreated; if the updater never calls back, that order is not routed.
            destinationSource.update(contract, affectedOrders ->
                    this.routeOrderAfterUpdate(order, this.orderCreator, this.orderTemplate, affectedOrders));
            return;
        }
        BlotterManager.getLogger().trace(String.format("route ticket after MassOrderCreateProcessor: orderID=%s", order.getOrderId()));
        // Both paths end in the same call with the same creator and template.
        BlotterManager.invokeRouteWithCreator(this.manager, order, this.orderCreator, this.orderTemplate);
    }

    private void routeOrderAfterUpdate(final Order order, final OrderCreator orderCreator, final OrderOptions pveOrderOptions, final List changedOrders) {
        BlotterManager.invokeRouteWithCreator(this.manager, order, orderCreator, pveOrderOptions);
    }
}
