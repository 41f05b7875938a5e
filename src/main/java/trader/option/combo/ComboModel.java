package trader.option.combo;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jclient.Contract2;

/**
 * The calculated price of a combo. A query loads the combo's details, the delta gate works out
 * its price, and the result comes back on the event thread. Only the latest query counts: a newer
 * one, or a cancel, makes the results of an older one be dropped.
 */
public class ComboModel {

    private final List<ChangeListener> listeners = new CopyOnWriteArrayList<>();
    private volatile ComboQueryListener activeListener;
    private double price = Double.MAX_VALUE;
    private double quantity = Double.MAX_VALUE;

    /**
     * Asks for the price of the combo; the price is scaled by the multiplier, e.g. 100 for an
     * option combo quoted per share.
     */
    public void query(Contract2 combo, int multiplier) {
        ComboQueryListener listener = new ComboQueryListener(this, multiplier);
        activeListener = listener;
        combo.whenDetailsReady(listener);
    }

    /** Drops the pending query; its result is not taken. */
    public void cancel() {
        activeListener = null;
    }

    /** The calculated price; Double.MAX_VALUE when none is known or the query failed. */
    public double getPrice() {
        return price;
    }

    /** The quantity the price was calculated for; Double.MAX_VALUE when none is known. */
    public double getQuantity() {
        return quantity;
    }

    public boolean hasPrice() {
        return price != Double.MAX_VALUE;
    }

    public void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    /** Takes the result of the active query and tells the listeners. */
    void onQueryResult(double price, double quantity) {
        this.price = price;
        this.quantity = quantity;
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener listener : listeners) {
            listener.stateChanged(event);
        }
    }

    static ComboQueryListener activeListener(ComboModel model) {
        return model.activeListener;
    }
}
