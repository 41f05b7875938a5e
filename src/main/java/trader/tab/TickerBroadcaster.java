/*
 * Runnable that builds one BroadcastEvent set to BroadcastEvent.VALUE and delivers that same event
 * to each listener in list order.
 */
package trader.tab;

import java.util.List;

import trader.common.BroadcastEvent;
import trader.common.BroadcastListener;

class TickerBroadcaster implements Runnable
{
    final TabManager manager;
    final List listeners;

    TickerBroadcaster(TabManager manager, List listeners)
    {
        this.manager = manager;
        this.listeners = listeners;
    }

    @Override
    public void run()
    {
        BroadcastEvent event = new BroadcastEvent();
        event.setValue(BroadcastEvent.VALUE);
        // The raw list is cast without a check, so an element that is not a BroadcastListener
        // throws ClassCastException when the loop reaches it.
        for(BroadcastListener listener : (List<BroadcastListener>) listeners) {
            listener.onEvent(event);
        }
    }
}
