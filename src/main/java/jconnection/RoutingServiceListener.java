package jconnection;

import jconnection.service.ServiceEvent;

/**
 * Is told when the service a connection is routed through connects or disconnects.
 */
public interface RoutingServiceListener {

    void onConnect(ServiceEvent connectEvent);

    void onDisconnect(ServiceEvent disconnectEvent);
}
