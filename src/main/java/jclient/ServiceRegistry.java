package jclient;

import javax.naming.NameNotFoundException;

/**
 * Finds the managers registered with the session's services by name, for callers that must
 * know when a name has no manager.
 */
public class ServiceRegistry {

    private final ClientServices services;

    public ServiceRegistry( ClientServices services) {
        this.services = services;
    }

    /** The manager registered under the name; fails when none is. */
    public Object lookup( String name) throws NameNotFoundException {
        Object service = services.lookup( name);
        if ( service == null) {
            throw new NameNotFoundException( "no service registered as " + name);
        }
        return service;
    }

    public void register( String name, Object service) {
        services.register( name, service);
    }

    public void unregister( String name) {
        services.unregister( name);
    }

    /** Records a service the server defined, under its name, with the reason and details the definition gave. */
    public void register( jconnection.service.ServiceName service, String reason, String details) {
        if ( service != null) {
            services.register( service.getName(), new twslaunch.jconnection.DefinitionSource( reason, details));
        }
    }

    /** Forgets a service the server defined. */
    public void unregister( jconnection.service.ServiceName service) {
        if ( service != null) {
            services.unregister( service.getName());
        }
    }

    private static final String ALGO_PARAMS = "algoParams";

    /** Asks the server for the order types algos allow; one shared by the session. */
    public synchronized AlgoParamsService getAlgoParamsService() {
        Object service = services.lookup( ALGO_PARAMS);
        if ( !( service instanceof AlgoParamsService)) {
            service = new AlgoParamsService( ClientContext.getInstance());
            services.register( ALGO_PARAMS, service);
        }
        return (AlgoParamsService) service;
    }

    /** Sends and loads the session's order presets. */
    public jfix.PresetSender getPresetSender() {
        return jfix.PresetSender.of( ClientContext.getInstance());
    }
}
