package jconnection;

import jconnection.service.ServiceType;

import rallero.AllServiceStatus;

/**
 * Told when the routing status of a service type changes.
 */
public interface RouteListener {

    /**
     * The status of all services after a change for the given type; multiRouteAvailable tells
     * whether data can be routed through more than one service.
     */
    void routingStatusChanged(AllServiceStatus status, ServiceType type, boolean multiRouteAvailable);
}
