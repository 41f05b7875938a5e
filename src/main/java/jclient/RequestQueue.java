package jclient;

import javax.swing.SwingUtilities;

import jconnection.service.ServiceType;

/**
 * Runs requests that need a data service: each is registered with the session's service
 * manager while it waits, then runs on the event thread unless the manager was stopped (or the
 * request cancelled) meanwhile.
 */
public class RequestQueue {
    private final ServiceManager services;

    public RequestQueue(ServiceManager services) {
        this.services = services;
    }

    /** Queues the request for the service; false when the manager takes no more requests. */
    public boolean submit(Runnable request, ServiceType type) {
        if (!services.subscribe(request, type)) {
            return false;
        }
        SwingUtilities.invokeLater(() -> {
            if (services.cancel(request)) {
                request.run();
            }
        });
        return true;
    }
}
