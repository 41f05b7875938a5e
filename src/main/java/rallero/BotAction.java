package rallero;

import jconnection.service.ServiceName;

/**
 * A request routed to a data farm: the id it was sent under and the service it was meant for.
 */
public class BotAction {
    private final String key;
    private final ServiceName service;

    public BotAction(String key, ServiceName service) {
        this.key = key;
        this.service = service;
    }

    /** The id of the request. */
    public String getKey() {
        return key;
    }

    public ServiceName getService() {
        return service;
    }

    @Override
    public String toString() {
        return key + (service == null ? "" : " -> " + service.getName());
    }
}
