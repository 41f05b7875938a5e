/*
 * Watches one order and, when an update finds it done in live mode and not filled, flags its
 * ticket for attention, has the blotter manager untrack the tracked message's order id and queues
 * a HighlightTask for later. Outside live mode the done check is skipped, so any update that
 * doesn't find the order filled runs these steps.
 */
package feature.blotter;

import norrivio.attribs.blotter.OmsTicketHighlight;

import java.util.Observable;
import java.util.Observer;

import jclient.Order;

import talrenex.FixMessage;

import jfix.FixOrderState;

import jutils.StringUtils;

import feature.blotter.confirm.BlotterQuestion;

class OrderHighlightObserver
    implements Observer
{
    final Order order;
    final BlotterManager owner;
    final BlotterQuestion confirmation;
    final FixMessage tracker;
    OrderHighlightObserver(BlotterManager            own,
                           Order                     order,
                           FixMessage                trackr,
                           BlotterQuestion           confirmation)
    {
        owner = own;
        this.order = order;
        tracker = trackr;
        this.confirmation = confirmation;
    }

    @Override
    public void update(Observable o, Object arg)
    {

        boolean live = BlotterManager.isLiveMode();
        FixOrderState state = order.getOrderState();
        if(live){
            if(!state.isDone()){
                return;
            }
            state = order.getOrderState();
        }
        if(state == FixOrderState.FILLED){
            return;
        }
        // Removing itself before the other steps means later updates of this order no longer reach
        // the observer.
        order.removeObserver(this);

        order.getTicket().setHighlight(OmsTicketHighlight.ATTENTION);
        BlotterManager.invokeUntrackRejected(owner, tracker.getOrderId());
        StringUtils.invokeLater(new HighlightTask(this));
    }
}
