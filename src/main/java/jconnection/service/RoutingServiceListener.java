package jconnection.service;

/**
 * A service that depends on the routing of its requests: it is told when the routing of the
 * session changed, e.g. a farm for its data became available.
 */
public interface RoutingServiceListener
{
    void onRoutingUpdate();
}
