package feature.description;

import java.util.Observable;
import java.util.Observer;

import jclient.Order;

/** Listens to order changes. */
class DescriptionObserver implements Observer {

    final DescriptionLoader owner;

    DescriptionObserver( DescriptionLoader loader) {
        owner = loader;
    }

    @Override
    public void update( Observable o, Object arg) {
        // check we are showing a contract
        if (DescriptionLoader.getStateOf( owner) != null && arg != null) {
            // check order changed is the right one
            if (DescriptionLoader.getStateOf( owner).getOrderId() == ((Order)arg).getOrderId() ) {
                // update state
                owner.setState( FinancialValue.of( ((Order)arg).getContract(), ((Order)arg).getOrderId() ) );

                // The state is stored first, so the owner already holds the new order state when
                // notified.
                DescriptionLoader.notifyClearOf( owner);
            }
        }
    }
}
