package jclient.record;

import java.util.Collection;

/**
 * Switches a view's market data records on and off as the view starts or stops observing.
 */
public final class SaveTargetsButton {

    private SaveTargetsButton() {
    }

    /** Subscribes every record while observing, desubscribes them otherwise. */
    public static void setObserving(Collection<? extends Subscribable> records, boolean active) {
        if (records == null) {
            return;
        }
        for (Subscribable record : records) {
            if (active) {
                record.subscribe();
            } else {
                record.desubscribe();
            }
        }
    }

    /** Subscribes the record; null is passed over. */
    public static void subscribe(Subscribable record) {
        if (record != null) {
            record.subscribe();
        }
    }

    /** Desubscribes the record; null is passed over. */
    public static void unsubscribe(Subscribable record) {
        if (record != null) {
            record.desubscribe();
        }
    }
}
