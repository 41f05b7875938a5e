package rallero;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import jconnection.service.ServiceEvent;
import jconnection.service.ServiceName;
import jconnection.service.ServiceType;

/**
 * Chooses the farm a data connection is served by. It keeps, per kind of service, the farms that
 * are connected, as the service events report them, in the order they connected.
 */
public class RoutingManager {

    private final Map<ServiceType, Set<ServiceName>> connected = new EnumMap<>(ServiceType.class);

    /**
     * The farms open for the event's kind of service, after the event is taken into account: a
     * connect adds its farm, a disconnect removes it.
     */
    public synchronized List<ServiceName> getRoutes(ServiceEvent event) {
        if (event == null) {
            return new ArrayList<>();
        }
        ServiceType type = event.getType() == null ? ServiceType.NONE : event.getType();
        Set<ServiceName> farms = connected.computeIfAbsent(type, t -> new LinkedHashSet<>());
        if (event.getService() != null) {
            if (event.isConnected()) {
                farms.add(event.getService());
            } else {
                farms.remove(event.getService());
            }
        }
        return new ArrayList<>(farms);
    }

    /**
     * The farm to use among the routes: the one the routing info prefers when it is open, else the
     * first open one; null when none is open.
     */
    public ServiceName resolveRoute(ServiceEvent event, IHmdsRoutingInfo info, List<ServiceName> routes) {
        if (routes == null || routes.isEmpty()) {
            return null;
        }
        String preferred = info == null ? null : info.getPreferredFarm();
        if (preferred != null) {
            for (ServiceName route : routes) {
                if (preferred.equalsIgnoreCase(route.getName())) {
                    return route;
                }
            }
        }
        return routes.get(0);
    }
}
