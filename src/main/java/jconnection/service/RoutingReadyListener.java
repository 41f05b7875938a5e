package jconnection.service;

/**
 * Told when the routing for a service type may have become available.
 */
public interface RoutingReadyListener {

    void onRoutingReady();
}
