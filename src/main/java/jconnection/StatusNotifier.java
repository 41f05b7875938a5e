/*
 * Reports the current overall service status, together with the type and multi-route flag, to
 * every route listener of the manager.
 */
package jconnection;

import jconnection.service.ServiceType;

import rallero.AllServiceStatus;

/**
 * Notifies route listeners about the current service status.
 */
class StatusNotifier implements Runnable {

  final ServiceType type;
  final ConnectionManager owner;

  StatusNotifier(ConnectionManager owner, ServiceType type) {
    this.owner = owner;
    this.type = type;
  }

  @Override
  public void run() {
    AllServiceStatus status = AllServiceStatus.currentStatus();
    // An UNDEFINED status is never broadcast.
    if (status != AllServiceStatus.UNDEFINED) {
      for (Object listener : owner.routeListeners) {
        ((RouteListener) listener).routingStatusChanged(status
            , this.type
            , owner.multiRouteAvailable);
      }
    }
  }
}
