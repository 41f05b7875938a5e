/*
 * Immutable value naming one service event: a service and an event kind, compared by both parts,
 * so it can serve as a map or set key.
 */
package jconnection.service;

import java.util.Objects;

/**
 * An event one service sent its listeners: the service and the kind of event, as the server
 * names it.
 */
public final class dividendsSplitsKey
{
    private final ServiceName service;
    private final String event;

    public dividendsSplitsKey(ServiceName service, String event)
    {
        this.service = service;
        // A null event kind is stored as "", so null and empty kinds give equal keys with the same
        // hash.
        this.event = event == null ? "" : event;
    }

    public ServiceName getService()
    {
        return service;
    }

    public String getEvent()
    {
        return event;
    }

    @Override
    public boolean equals(Object obj)
    {
        if (!(obj instanceof dividendsSplitsKey)) {
            return false;
        }
        dividendsSplitsKey other = (dividendsSplitsKey) obj;
        // The service may be null, hence Objects.equals; the event is never null after the
        // constructor.
        return Objects.equals(service, other.service) && event.equals(other.event);
    }

    @Override
    public int hashCode()
    {
        return Objects.hash(service, event);
    }

    @Override
    public String toString()
    {
        return ServiceName.nameOf(service) + ":" + event;
    }
}
