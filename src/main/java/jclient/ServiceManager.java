package jclient;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

import jconnection.service.ServiceType;

/**
 * The data service subscriptions of a session, each a request with the kind of service it uses.
 * Once stopped, the manager takes no more subscriptions.
 */
public class ServiceManager {

    private static final Logger LOG = LogManager.getLogger( ServiceManager.class);

    private final Map<Object, ServiceType> subscriptions = new ConcurrentHashMap<>();
    private volatile boolean stopped;
    private final feature.clientqueryengine.CqeQueryService cqeService = new feature.clientqueryengine.CqeQueryService();

    /** Where the session's query engine requests go. */
    public feature.clientqueryengine.CqeQueryService getCqeService() {
        return cqeService;
    }

    /** Adds the subscription; false once the manager is stopped. */
    public synchronized boolean subscribe( Object request, ServiceType type) {
        if ( stopped || request == null) {
            return false;
        }
        subscriptions.put( request, type == null ? ServiceType.NONE : type);
        return true;
    }

    /** Ends the subscription; false when it was not active. */
    public boolean cancel( Object request) {
        return request != null && subscriptions.remove( request) != null;
    }

    public boolean isSubscribed( Object request) {
        return request != null && subscriptions.containsKey( request);
    }

    /** The number of active subscriptions of the kind. */
    public int count( ServiceType type) {
        return (int) subscriptions.values().stream().filter( t -> t.matches( type)).count();
    }

    /** Ends every subscription and takes no new ones. */
    public synchronized void stop() {
        stopped = true;
        int n = subscriptions.size();
        subscriptions.clear();
        LOG.info( "Service manager stopped, {} subscriptions ended", n);
    }

    public boolean isStopped() {
        return stopped;
    }
}
