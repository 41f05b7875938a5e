package veldaren.wintab;

import java.util.concurrent.CopyOnWriteArrayList;

import jclient.Instrument2;
import jsecdef.OrderBatch;

/**
 * What a contract tab shows: the underlying it is opened for, the instrument picked in it, the
 * orders it was opened with and whether it observes live data. Listeners hear of every change.
 */
public class TabState {

    private volatile Instrument2 underlying;
    private volatile Instrument2 selectedInstrument;
    private volatile OrderBatch orders = OrderBatch.EMPTY;
    private volatile boolean observing = true;
    private volatile jfix.FixCharUtil orderMode = jfix.FixCharUtil.BUY;
    private final CopyOnWriteArrayList<Runnable> listeners = new CopyOnWriteArrayList<>();

    public TabState() {
    }

    public TabState(Instrument2 underlying) {
        this.underlying = underlying;
    }

    /** The underlying the tab is opened for; null when none is set. */
    public Instrument2 underlying() {
        return underlying;
    }

    public void setUnderlying(Instrument2 underlying) {
        this.underlying = underlying;
        fireChanged();
    }

    /** The instrument picked in the tab; the underlying until another one is picked. */
    public Instrument2 selectedInstrument() {
        return selectedInstrument != null ? selectedInstrument : underlying;
    }

    public void setSelectedInstrument(Instrument2 instrument) {
        this.selectedInstrument = instrument;
        fireChanged();
    }

    /** The orders the tab was opened with; never null. */
    public OrderBatch orders() {
        return orders;
    }

    public void setOrders(OrderBatch orders) {
        this.orders = orders != null ? orders : OrderBatch.EMPTY;
        fireChanged();
    }

    /** The side the tab's orders are taken with; BUY unless another side is set. */
    public jfix.FixCharUtil orderMode() {
        return orderMode;
    }

    public void setOrderMode(jfix.FixCharUtil side) {
        this.orderMode = side != null ? side : jfix.FixCharUtil.BUY;
        fireChanged();
    }

    /** Whether the tab observes live data; a tab that is not shown stops observing. */
    public boolean isObserving() {
        return observing;
    }

    public void setObserving(boolean observing) {
        if (this.observing == observing) return;
        this.observing = observing;
        fireChanged();
    }

    public void addChangeListener(Runnable listener) {
        listeners.addIfAbsent(listener);
    }

    public void removeChangeListener(Runnable listener) {
        listeners.remove(listener);
    }

    private void fireChanged() {
        for (Runnable l : listeners) l.run();
    }
}
