package jclient;

import java.util.Collection;
import java.util.Collections;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import feature.ssoserver.SsoAction;

/**
 * Opens signed-in web pages for the session. It knows the service ids the server named for the
 * session; pages that need them are opened only once some are known.
 */
public class SsoController {

    /** The service ids the server named for the session. */
    public static final class ServiceInfo {

        private final Set<String> serviceIds = ConcurrentHashMap.newKeySet();

        public Set<String> getServiceIds() {
            return Collections.unmodifiableSet( serviceIds);
        }

        void setServiceIds( Collection<String> ids) {
            serviceIds.clear();
            if ( ids != null) {
                serviceIds.addAll( ids);
            }
        }
    }

    private final ServiceInfo serviceInfo = new ServiceInfo();

    public ServiceInfo serviceInfo() {
        return serviceInfo;
    }

    /** Sets the service ids the server named, replacing earlier ones. */
    public void setServiceIds( Collection<String> ids) {
        serviceInfo.setServiceIds( ids);
    }

    public boolean hasKnownServiceIds() {
        return !serviceInfo.getServiceIds().isEmpty();
    }

    /** Runs the action: asks the server for a ticket and opens its page; false without a connection. */
    public boolean perform( SsoAction action) {
        return action != null && action.perform();
    }
}
