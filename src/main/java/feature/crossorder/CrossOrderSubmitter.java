package feature.crossorder;

import jclient.OrderIdListener;

import jconnection.Connection;

import jfix.FixMessage;

import jutils.StringUtils;

class CrossOrderSubmitter implements Runnable {
    final OrderIdListener callback;
    final Connection connection;
    final Owner owner;
    
    CrossOrderSubmitter(Owner owner, OrderIdListener callback, Connection connection) {
        this.owner = owner;
        this.callback = callback;
        this.connection = connection;
    }
    
    @Override
    public void run() {
        StringUtils[] flags = OrderPair.getFlags();
        FixMessage o1 = new FixMessage();
        FixMessage o2 = new FixMessage();
        // Both messages share one callback, registered under the map's lock before anything is
        // sent, so an id arriving right after sending finds its listener.
        synchronized(Owner.getCallbacks(owner)) {
	        Owner.getCallbacks(owner).put(o1.getId(), callback);
	        Owner.getCallbacks(owner).put(o2.getId(), callback);
        }
        boolean isSent = connection.send(o1);
        // The second message is sent only if the first one was
        if(flags != null && isSent) {
            connection.send(o2);
        }
    } 
}
