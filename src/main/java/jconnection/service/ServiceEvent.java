package jconnection.service;

/**
 * A service (data farm) of the session connected or disconnected.
 */
public final class ServiceEvent
{
    private final ServiceName service;
    private final ServiceType type;
    private final boolean connected;

    public ServiceEvent(ServiceName service, ServiceType type, boolean connected)
    {
        this.service = service;
        this.type = type;
        this.connected = connected;
    }

    public ServiceName getService()
    {
        return service;
    }

    public ServiceType getType()
    {
        return type;
    }

    /** Whether the service connected; false when it disconnected. */
    public boolean isConnected()
    {
        return connected;
    }

    @Override
    public String toString()
    {
        return ServiceName.nameOf(service) + (connected ? " connected" : " disconnected");
    }
}
