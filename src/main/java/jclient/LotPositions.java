package jclient;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import feature.slb.LotHolding;

/**
 * The lots a position in one contract is held in, for accounts whose positions are tracked by
 * lot.
 */
public class LotPositions {

    private final Holdings holdings = new Holdings();
    private volatile boolean tracked;

    /** The lots the position is held in. */
    public Holdings getHoldings() {
        return holdings;
    }

    /** Whether the account tracks this position by lot. */
    public boolean isTracked() {
        return tracked;
    }

    public void setTracked( boolean tracked) {
        this.tracked = tracked;
    }

    /**
     * The lots held, in the order they were first reported; a lot whose quantity falls to zero
     * is dropped.
     */
    public static class Holdings {

        private final List<LotHolding> items = new CopyOnWriteArrayList<>();

        public List<LotHolding> getItems() {
            return items;
        }

        /** Adds the lot, or updates the quantity of the lot with the same id. */
        public synchronized void update( LotHolding lot) {
            int i = items.indexOf( lot);
            if ( lot.getQuantity() == 0) {
                if ( i >= 0) {
                    items.remove( i);
                }
            } else if ( i >= 0) {
                items.get( i).setQuantity( lot.getQuantity());
            } else {
                items.add( lot);
            }
        }

        public void clear() {
            items.clear();
        }
    }
}
