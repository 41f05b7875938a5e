/*
 * Tracks which service route a connection uses and reports when a disconnect resolves to a
 * different one. onConnect stores the subclass's routing info and resolves the current route
 * through the RoutingManager. onDisconnect resolves again from the disconnect event, calls
 * onRouteChanged when the route name differs, and then clears both fields, so a change can be
 * reported only after an onConnect.
 */
package jconnection;

import jclient.ClientContext;

import jconnection.service.ServiceEvent;
import jconnection.service.ServiceName;

import rallero.IHmdsRoutingInfo;
import rallero.RoutingManager;

import jutils.StringUtils;

public abstract class RoutingConnection implements  RoutingServiceListener {

    private IHmdsRoutingInfo routingInfo;
    private ServiceName route;

    //=================================================================================================================
    // deal with services route change

    private RoutingManager getManager() {
        return ClientContext.getInstance().getServices().getRouter();
    }

    public abstract IHmdsRoutingInfo getRoutingInfo();

    public abstract void onRouteChanged(ServiceName oldRoute, ServiceName newRoute);

    @Override
    public void onDisconnect(ServiceEvent disconnectEvent) {
        String[] args = ConnectionManager.getArgs();

        if (args != null) {
            if (routingInfo != null && route!=null) {
                ServiceName newRoute = getManager().resolveRoute(disconnectEvent, routingInfo, getManager().getRoutes(disconnectEvent));
                // Routes are compared by name, so a different ServiceName object with the same
                // name is not reported as a change.
                if (newRoute!=null && !StringUtils.equals(route.getName(), newRoute.getName())) {
                    onRouteChanged(route, newRoute);
                }
            }
            routingInfo = null;
        }
        route = null;
    }

    @Override
    public void onConnect(ServiceEvent connectEvent) {
        String[] args = ConnectionManager.getArgs();

        routingInfo = getRoutingInfo();
        // Without routing info no route is stored, so a later disconnect reports no change.
        if (args != null && routingInfo==null) return;

        route = getManager().resolveRoute(connectEvent, routingInfo, getManager().getRoutes(connectEvent));
    }
}
