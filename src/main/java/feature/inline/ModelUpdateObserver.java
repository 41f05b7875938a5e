/*
 * Observer that, for orders the owner's filter accepts, first notifies the owner of an order
 * update and then runs the owner's updater.
 */
package feature.inline;

import java.util.Observable;

import jclient.BaseObserver;
import jclient.Order;

class ModelUpdateObserver extends BaseObserver {

    final PercentLookupImpl owner;

    ModelUpdateObserver( PercentLookupImpl owner) {
        this.owner = owner;
    }

    @Override
    public void update(Observable o, Object arg) {
        // While no filter is set, every notification is ignored, and so is any argument that is
        // not an Order.
        if(PercentLookupImpl.getOrderFilter(owner) == null || !(arg instanceof Order)) return;
        Order order = (Order)arg;
        if( ! PercentLookupImpl.getOrderFilter(owner).accepts( order))
        {
            // we don't care about this order
            return;
        }
        owner.onOrderUpdate();

        PercentLookupImpl.getUpdater(owner).update();
    }
}
