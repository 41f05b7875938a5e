package feature.clearing;

import jutils.StringUtils;

import twslaunch.jutils.Checks;

/**
 * Adds a route for every group it is given: the group books to the house.
 */
class dividendsSplitsKey implements Checks {
    private final ClearingRouteList routes;

    dividendsSplitsKey(ClearingRouteList routes) {
        this.routes = routes;
    }

    @Override
    public void add(String groupName) {
        if (StringUtils.isNotEmpty(groupName)) {
            routes.add(new ClearingStatus(groupName, groupName, StringUtils.EMPTY, true, false, StringUtils.EMPTY));
        }
    }
}
