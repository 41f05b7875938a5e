/*
 * Decides whether an order's destination is refreshed through the manager. With the blotter
 * setting isAlwaysRefreshDestination on, it always refreshes. Otherwise it refreshes only when no
 * BlotterModel tab exists for the order's routed session and destination type.
 */
package feature.blotter;

import feature.destination.DestinationType;

import norrivio.attribs.blotter.OrderRoutedEntityType;

import jclient.Order;

class RouteOrderTask implements Runnable {
    final Order order;
    final BlotterManager manager;

    RouteOrderTask(BlotterManager manager, Order order) {
        this.manager = manager;
        this.order = order;
    }

    @Override
    public void run() {
        String sessionID = this.order.getAttributes().getRoutedSession();
        DestinationType destinationType = OrderRoutedEntityType.toDestinationType(this.order.getAttributes().getRoutedEntityType());
        // Despite its name, this variable first holds the always-refresh setting and only later
        // whether a tab exists.
        boolean destinationExists = BlotterManager.getClientAppStatic().getSettings().getUserSettings().getBlotterSettings().isAlwaysRefreshDestination();
        if (destinationExists) {
            BlotterManager.invokeRefreshDestination(manager, this.order);
        } else {
            destinationExists = BlotterManager.getClientAppStatic().getTabManager().hasTab(sessionID, destinationType, BlotterModel.class);
            if (!destinationExists) {
                BlotterManager.invokeRefreshDestination(manager, this.order);
            }
        }
    }
}
