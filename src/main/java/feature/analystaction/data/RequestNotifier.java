/*
 * Acts as the loader callback set by AnalystActionRequest.attach; when run, it copies the
 * request's listeners and hands each the request's current loader.
 */
package feature.analystaction.data;

import feature.analystaction.AnalystActionListener;

import java.util.HashSet;
import java.util.Set;

class RequestNotifier implements Runnable
{
    final AnalystActionRequest owner;

    RequestNotifier( AnalystActionRequest owner )
    {
        this.owner = owner;
    }

    @Override
    public void run()
    {
        Set<AnalystActionListener> listeners;
        // Locks the same set that addListener and cancel lock, so the copy is taken while no
        // registration is changing it.
        synchronized( AnalystActionRequest.getListeners( owner ) )
        {
            listeners = new HashSet<AnalystActionListener>( AnalystActionRequest.getListeners( owner ) );
        }

        for( AnalystActionListener navListener : listeners )
        {
            navListener.onContent( AnalystActionRequest.getRequest( owner ) );
        }

    }
}
