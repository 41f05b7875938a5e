package trader.rebalance.vendormodel;

import jclient.PriceCallback;
import jclient.record.TickSnapshot;

/**
 * Receives the one price asked for a vendor model line; onComplete tells that no price came.
 */
abstract class RendererShapeSelector implements PriceCallback {

    private boolean done;

    public abstract void onPrice(double value);

    public abstract void onComplete();

    @Override
    public final synchronized void onPrice(double price, TickSnapshot snapshot) {
        if (!done) {
            done = true;
            onPrice(price);
        }
    }

    @Override
    public final synchronized void onStatus(boolean available) {
        if (!available && !done) {
            done = true;
            onComplete();
        }
    }
}
