package jconnection.service;

import twslaunch.jconnection.DefinitionSource;

/**
 * Follows the services (data farms) of a session: defined, reset, removed, disconnected, and
 * whether each is available.
 */
public interface ServiceStateListener {

    /** A service became available (connected) or not. */
    void availabilityChanged(ServiceName serviceName, boolean connected);

    /** The connection to a service of the given type was lost. */
    void serviceDisconnected(ServiceName serviceName, ServiceType serviceType, boolean multiRoutingAllowed, DefinitionSource source);

    void serviceRemoved(ServiceName serviceName);

    /** The server defined (or redefined) a service. */
    void serviceDefined(ServiceName serviceName, DefinitionSource source);

    void serviceReset(ServiceName serviceName);
}
