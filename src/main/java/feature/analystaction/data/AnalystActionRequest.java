/*
 * Tracks one analyst action content request for a navigation context and fans its outcome out to
 * AnalystActionListener objects. As the paced listener, it attaches each loaded or updated
 * PricingLoader, stamping the loader with the context and giving it a RequestNotifier callback
 * that hands the loader to every listener's onContent. A failure or stop first reports completion
 * to the analyst action service, then sends the message to each listener's onMessage. The listener
 * set is guarded by locking on itself, and notifications iterate a copy.
 */
package feature.analystaction.data;

import feature.analystaction.AnalystActionListener;
import feature.analystaction.NavContext;

import java.util.HashSet;
import java.util.Set;

import jclient.ClientContext;

import rallero.paced.PacedRequestListener;

public class AnalystActionRequest
    implements PacedRequestListener<PricingLoader>
{
    private final Set<AnalystActionListener> listeners;
    private final NavContext action;
    private String message;
    /**
     * Stays null until the first onLoaded or onUpdated, which subscribe uses to decide between
     * immediate delivery and registration.
     */
    private PricingLoader request;

    public NavContext getAction()
    {
        return action;
    }

    public String getMessage()
    {
        return message;
    }

    public void setMessage( String message )
    {
        this.message = message;
    }

    private static ClientContext getClient()
    {
        return ClientContext.instance();
    }

    public AnalystActionRequest( NavContext action, AnalystActionListener listener )
    {
        listeners = new HashSet();
        this.action = action;
        // A null listener is allowed and simply not registered.
        if( listener != null )
        {
            addListener( listener );
        }
    }

    @Override
    public void onLoaded( PricingLoader request )
    {
        attach( request );
    }

    @Override
    public void onUpdated( PricingLoader request )
    {
        attach( request );
    }

    @Override
    public void onFailed( String message )
    {
        notifyListeners( message );
    }

    @Override
    public void onStopped( String message )
    {
        notifyListeners( message );
    }

    public void attach( PricingLoader request )
    {
        this.request = request;
        this.request.setNavContext( action );
        // Each update replaces the callback with a fresh notifier bound to this request.
        this.request.setCallback( new RequestNotifier( this ) );
    }

    private void notifyListeners( String message )
    {
        // Only the exact text "Request Canceled" passes false to requestCompleted; any other
        // message, including null, passes true. For example, onFailed("timeout") leads to
        // requestCompleted(this, true).
        boolean cancelled = "Request Canceled".equals( message );
        // The service hears about completion before any listener is notified.
        getClient().getServices().getAnalystActionService().requestCompleted( this, !cancelled );
        Set<AnalystActionListener> listeners;
        // notify a copy so listeners may register or unregister while being called
        synchronized( this.listeners )
        {
            listeners = new HashSet<AnalystActionListener>( this.listeners );
        }

        for( AnalystActionListener navListener : listeners )
        {
            navListener.onMessage( message );
        }

    }

    public void addListener( AnalystActionListener listener )
    {
        synchronized( listeners )
        {
            listeners.add( listener );
        }
    }

    /**
     * Hands the already loaded content to the listener, or registers it
     * to be told once the content arrives.
     */
    public void subscribe( AnalystActionListener listener )
    {
        if( listener != null )
        {
            if( request != null )
            {
                // Delivered at once on the caller's thread, and the listener is not stored, so
                // later updates do not reach it.
                listener.onContent( request );
            } else
            {
                addListener( listener );
            }
        }
    }

    public void cancel()
    {
        if( listeners != null )
        {
            synchronized( listeners )
            {
                // Listeners are dropped before the loader is cancelled, so a notifier that copies
                // the set afterward finds it empty.
                listeners.clear();
            }
        }
        if( request != null )
        {
            request.cancel();
        }
    }

    /**
     * Returns the live set; callers must lock on it, as RequestNotifier does.
     */
    static Set<AnalystActionListener> getListeners( AnalystActionRequest owner )
    {
        return owner.listeners;
    }

    static PricingLoader getRequest( AnalystActionRequest owner )
    {
        return owner.request;
    }

}
