/*
 * Takes one question key out of the order's pending question list once an update finds the order
 * done but not filled in live mode. It stops observing, untracks the tracked message's order id
 * through the blotter manager, then looks the list up by the order's id and removes the key.
 */
package feature.blotter;

import java.util.List;
import java.util.Observable;
import java.util.Observer;

import jclient.Order;

import talrenex.FixMessage;

import jfix.FixOrderState;

class OrderRemovalObserver
    implements Observer
{
    final Order order;
    final FixMessage tracker;
    final BlotterQuestionKey item;
    final BlotterManager owner;
    OrderRemovalObserver(BlotterManager own, Order order, FixMessage trakr, BlotterQuestionKey itm){
        owner = own;
        this.order = order;
        tracker = trakr;
        item = itm;
    }

    @Override
    public void update(Observable o, Object arg){
        boolean live = BlotterManager.isLiveMode();

        Object current = order.getOrderState();
        if(live){
            if(!((FixOrderState)current).isDone()){
                return;
            }
            current = order.getOrderState();
            if(current == FixOrderState.FILLED){
                return;
            }
            // Detaching first means later order updates don't reach this observer again.
            order.removeObserver(this);
            BlotterManager.invokeUntrackRejected(owner, tracker.getOrderId());
            // The pending questions are keyed by order id; when the order has no list, the check
            // below ends the update.
            current = BlotterManager.pendingQuestions(owner).get(order.getOrderId());
        }
        List<?> rejects = (List<?>)current;
        if(live && rejects == null){
            return;
        }
        rejects.remove(item);
    }

}
