package feature.xmlalgo;

import java.util.EnumSet;
import java.util.Set;

/**
 * The auxiliary destinations an algo order can be routed through besides the algo's own venue,
 * and the lookups between them and the route names the server uses.
 */
public final class AlgoDestinationMgr {

    /**
     * The choices of an algo panel's destination selector, in the order it lists them: no
     * auxiliary destination, keep the order's current one, or a named route.
     */
    public enum AuxDestinations {
        NONE(null, "None"),
        NO_CHANGE(null, "No Change"),
        SMART("SMART", "SMART"),
        IBKRATS("IBKRATS", "IBKRATS");

        private final String route;
        private final String label;

        AuxDestinations(String route, String label) {
            this.route = route;
            this.label = label;
        }

        /** The route name sent with the order; null when no route is sent. */
        public String getRoute() {
            return route;
        }

        /** Whether choosing this sends a route with the order. */
        public boolean hasRoute() {
            return route != null;
        }

        public String getLabel() {
            return label;
        }

        @Override
        public String toString() {
            return label;
        }
    }

    private AlgoDestinationMgr() {
    }

    /** The destination whose route name is given, ignoring case; NONE for an unknown or empty name. */
    public static AuxDestinations forRoute(String route) {
        if (route != null) {
            for (AuxDestinations destination : AuxDestinations.values()) {
                if (destination.hasRoute() && destination.getRoute().equalsIgnoreCase(route.trim())) {
                    return destination;
                }
            }
        }
        return AuxDestinations.NONE;
    }

    /** The named routes among the allowed route names, in the selector's order. */
    public static Set<AuxDestinations> routesAllowed(Set<String> allowedRoutes) {
        Set<AuxDestinations> result = EnumSet.noneOf(AuxDestinations.class);
        if (allowedRoutes != null) {
            for (String route : allowedRoutes) {
                AuxDestinations destination = forRoute(route);
                if (destination.hasRoute()) {
                    result.add(destination);
                }
            }
        }
        return result;
    }
}
