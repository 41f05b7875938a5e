package jcolumn;

import java.util.function.Consumer;

import feature.combo.LastPriceScheduleHelper;

import jclient.Contract2;

/** Told when a route of a contract was loaded: asks for the route's trading schedule. */
class RouteScheduleListener implements Consumer<Contract2> {

    private final LastPriceScheduleHelper scheduleHelper;

    RouteScheduleListener(LastPriceScheduleHelper scheduleHelper) {
        this.scheduleHelper = scheduleHelper;
    }

    @Override
    public void accept(Contract2 route) {
        if (!Contract2.isNull(route) && !route.isPlaceholder() && !scheduleHelper.isLoaded(route)) {
            scheduleHelper.request(route);
        }
    }
}
