/*
 * Receives the two order ids of a cross pair in turn and links the orders. The first id becomes
 * the first order's id and the second order's paired id. The next becomes the second order's id
 * and the first order's paired id, after which the listener receives the pair.
 */
package feature.crossorder;

import norrivio.Attributes;

import jclient.OrderIdListener;

import jutils.StringUtils;

public class CrossOrderUpdater implements OrderIdListener {
	private final OrderPair pair;
    private final PairReadyListener target;
    
    public CrossOrderUpdater(OrderPair pair, PairReadyListener target) {
        this.pair = pair;
        this.target = target;
    }
    
    @Override
    public void onOrderId(String orderId) {
        StringUtils[] flags = OrderPair.getFlags();
        Attributes attribs = pair.getFirst().getAttributes(); 
        if(flags != null) {
            // The first id received belongs to the first order, the next one to the second
            if(attribs.getOrderId() == null) {
                pair.getFirst().getAttributes().setOrderId(orderId);
                pair.getSecond().getAttributes().setPairedOrderId(orderId);
                return;
            }
            pair.getSecond().getAttributes().setOrderId(orderId);
            attribs = pair.getFirst().getAttributes();   
        }
        // Without the flags array each incoming id is set as the first order's paired id and the
        // listener fires on every call.
        attribs.setPairedOrderId(orderId);
        target.onPairReady(pair);
    }
	
}
