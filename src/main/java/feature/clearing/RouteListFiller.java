package feature.clearing;

import twslaunch.jutils.Checks;

/**
 * Adds the routes of every account it is given to a route list.
 */
class RouteListFiller implements Checks {
    private final ClearingRouteList routes;

    RouteListFiller(ClearingRouteList routes) {
        this.routes = routes;
    }

    @Override
    public void add(String accountName) {
        ClearingAccounts.addRoutes(routes, accountName);
    }
}
