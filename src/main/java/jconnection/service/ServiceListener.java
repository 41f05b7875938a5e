package jconnection.service;

import twslaunch.jconnection.RendererTooltipGenerator;
import twslaunch.jconnection.ServiceStatus;

/**
 * Is told about the services (data farms) of the session: started, changed state or status,
 * updated, stopped. An implementation overrides the methods that fit it; each default method
 * hands the event on to a more general one, in this order: serviceStarted, serviceStateChanged,
 * serviceConnectionChanged, serviceStatusChanged, serviceUpdated, onEvent, onStop,
 * servicesChanged, onServiceUpdate, run; the last one does nothing.
 */
public interface ServiceListener
{
    /** The service was started. */
    default void serviceStarted(ServiceName service)
    {
        serviceStateChanged(service, true);
    }

    /** The service is starting or stopping. */
    default void serviceStateChanged(ServiceName service, boolean isStarting)
    {
        serviceUpdated(service);
    }

    /** The connection to the service of the type came up or went down. */
    default void serviceConnectionChanged(ServiceName service, ServiceType type, boolean isUp, ServiceStatus status)
    {
        serviceStatusChanged(service, status);
    }

    /** The server reported a new status for the service. */
    default void serviceStatusChanged(ServiceName service, ServiceStatus status)
    {
        serviceUpdated(service);
    }

    /** Something about the service changed. */
    default void serviceUpdated(ServiceName service)
    {
        servicesChanged();
    }

    /** The service sent an event. */
    default void onEvent(dividendsSplitsKey key)
    {
        servicesChanged();
    }

    /** The service stopped, for the reason given. */
    default void onStop(String reason, ServiceType serviceType, ServiceName serviceName, RendererTooltipGenerator data)
    {
        servicesChanged();
    }

    /** The set of services or one of them changed. */
    default void servicesChanged()
    {
        onServiceUpdate();
    }

    default void onServiceUpdate()
    {
        run();
    }

    /** The end of the chain: listeners that only need to hear that something changed override this. */
    default void run()
    {
    }
}
