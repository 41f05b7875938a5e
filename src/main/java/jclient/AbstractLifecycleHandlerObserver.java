package jclient;

import java.util.Observable;
import java.util.Observer;

/**
 * Watches an order for its lifecycle handler: each change of the order runs the handler again.
 */
class AbstractLifecycleHandlerObserver implements Observer {

    private final AbstractLifecycleHandler handler;

    AbstractLifecycleHandlerObserver( AbstractLifecycleHandler handler) {
        this.handler = handler;
    }

    @Override
    public void update( Observable source, Object arg) {
        if ( arg instanceof Order) {
            handler.process( (Order) arg);
        }
    }
}
