package twslaunch.jconnection;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jconnection.service.ServiceListener;
import jconnection.service.ServiceName;
import jconnection.service.ServiceType;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Carries the service (data farm) events of a session to the listeners registered for them. A
 * listener that throws does not keep the event from the others.
 */
public class EventBroker {
    private static final Logger LOG = LogManager.getLogger(EventBroker.class);

    private final List<ServiceListener> listeners = new CopyOnWriteArrayList<>();

    public void addServiceListener(ServiceListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeServiceListener(ServiceListener listener) {
        listeners.remove(listener);
    }

    public List<ServiceListener> getServiceListeners() {
        return new java.util.ArrayList<>(listeners);
    }

    /** The service was started. */
    public void fireServiceStarted(ServiceName service) {
        for (ServiceListener l : listeners) {
            try {
                l.serviceStarted(service);
            } catch (RuntimeException e) {
                LOG.warn("service listener failed on start of {}", service, e);
            }
        }
    }

    /** The service is starting or stopping. */
    public void fireServiceStateChanged(ServiceName service, boolean isStarting) {
        for (ServiceListener l : listeners) {
            try {
                l.serviceStateChanged(service, isStarting);
            } catch (RuntimeException e) {
                LOG.warn("service listener failed on state of {}", service, e);
            }
        }
    }

    /** The server reported a new status for the service. */
    public void fireServiceStatusChanged(ServiceName service, ServiceStatus status) {
        for (ServiceListener l : listeners) {
            try {
                l.serviceStatusChanged(service, status);
            } catch (RuntimeException e) {
                LOG.warn("service listener failed on status of {}", service, e);
            }
        }
    }

    /** The connection to the service of the type came up or went down. */
    public void fireServiceConnectionChanged(ServiceName service, ServiceType type, boolean isUp, ServiceStatus status) {
        for (ServiceListener l : listeners) {
            try {
                l.serviceConnectionChanged(service, type, isUp, status);
            } catch (RuntimeException e) {
                LOG.warn("service listener failed on connection of {}", service, e);
            }
        }
    }

    /** Something about the service changed. */
    public void fireServiceUpdated(ServiceName service) {
        for (ServiceListener l : listeners) {
            try {
                l.serviceUpdated(service);
            } catch (RuntimeException e) {
                LOG.warn("service listener failed on update of {}", service, e);
            }
        }
    }
}
