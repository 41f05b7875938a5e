/*
 * Holds a fixed copy of a contract's data services and answers whether one is among them; a null
 * service is never supported.
 */
package jclient;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import jconnection.service.DataService;

/** The market data services offered for a contract. */
public class ServiceSet {
    private final Set<DataService> services;

    public ServiceSet(Set<DataService> services) {
        // The LinkedHashSet copy keeps the given set's iteration order and does not follow later
        // changes to it; a null set throws NullPointerException.
        this.services = Collections.unmodifiableSet(new LinkedHashSet<>(services));
    }

    public boolean supports(DataService service) {
        return service != null && services.contains(service);
    }

    public Set<DataService> getServices() {
        return services;
    }

    @Override
    public String toString() {
        return services.toString();
    }
}
