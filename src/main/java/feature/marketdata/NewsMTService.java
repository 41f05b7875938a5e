/*
 * Chooses which news supplier to connect each time routing changes: the HMDS supplier from the
 * client services when the route manager has a route for the news service, otherwise the supplier
 * given to the constructor. Both paths go through a gate that starts false and connect only when
 * its trySet(true) succeeds, otherwise returning without connecting. Subclasses supply connect,
 * which receives whichever supplier won.
 */
package feature.marketdata;

import jclient.ClientContext;

import jconnection.service.RoutingServiceListener;

import jutils.StringUtils;
import jutils.thread.ThreadStateGuard;

/**
 * Base to wrap common news_hmds route code
 *
 */
public abstract class NewsMTService implements RoutingServiceListener
{
    private final NewsSupplier route;

    private final ThreadStateGuard gate = new ThreadStateGuard(false); 
    
    public boolean isGateOpen() {
        return gate.get();
    }
    
    public static ClientContext getClient() {
        return ClientContext.getInstance();
    }
	
    private static HmdsReutersSupplier getRoute() {
        return getClient().getServices().getHmdsSupplier();
    }

	public NewsMTService(NewsSupplier route)
    {
        this.route = route;
    }

    @Override
    public void onRoutingUpdate() {
        
        // With no news route the fallback supplier is used; the debug message goes through
        // NewsMTLog, so it is written once however many updates arrive.
        if(getClient().getRouteManager().findRoute(HmdsReutersSupplier.NEWS_SERVICE) == null) {
            if (StringUtils.isDebugEnabled())
            {
                NewsMTLog.NO_HMDS_ROUTE.log();
            }
            connectFallback();
        }
        else {
            connectRoute();
        }
    }
    
    private void connectRoute() {
        if (!gate.trySet(true)) {return;}

        connect(getRoute());
    }
    
    void connectFallback() {
        if (!gate.trySet(true)) {return;}

        connect(route);
    }

    protected abstract void connect(NewsSupplier r);
}
