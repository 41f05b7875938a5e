/*
 * Runnable that sends the two FIX messages of a cross pair over a connection. Both message ids are
 * first registered with the same OrderIdListener in the service's callback map. That way replies
 * to either message reach one listener.
 */
package feature.crossorder;

import jclient.OrderIdListener;

import jconnection.Connection;

import jfix.FixMessage;

import jutils.StringUtils;

class CrossOrderSubmitter implements Runnable {
    final OrderIdListener callback;
    final Connection connection;
    final CrossOrderService crossOrderService;
    
    CrossOrderSubmitter(CrossOrderService crossOrderService, OrderIdListener callback, Connection connection) {
        this.crossOrderService = crossOrderService;
        this.callback = callback;
        this.connection = connection;
    }
    
    @Override
    public void run() {
        StringUtils[] flags = OrderPair.getFlags();
        FixMessage o1 = new FixMessage();
        FixMessage o2 = new FixMessage();
        // Both puts happen under the map's lock, and registration comes before sending so a reply
        // to either message already finds its callback.
        synchronized(CrossOrderService.getCallbacks(crossOrderService)) {
	        CrossOrderService.getCallbacks(crossOrderService).put(o1.getId(), callback);
	        CrossOrderService.getCallbacks(crossOrderService).put(o2.getId(), callback);
        }
        boolean isSent = connection.send(o1);
        // The second message is sent only if the first one was
        if(flags != null && isSent) {
            connection.send(o2);
        }
    } 
}
