package feature.integratedticket.orderentry;

import java.util.ArrayList;
import java.util.List;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import jclient.Order;

/**
 * The order an integrated ticket's entry controls edit, with the short sale slot source its size
 * checks use. Listeners hear when the order or slot source is replaced.
 */
public class OeOrderModel {

    /**
     * Switches the entry controls test before their full handling (quantity checks, aliases, item
     * rendering). Set, so the controls take that handling.
     */
    private static final int[] CONTROL_FLAGS = {};

    private final List<ChangeListener> listeners = new ArrayList<>();
    private Order order;
    private OeSlotSource slotSource;

    public OeOrderModel(Order order, OeSlotSource slotSource) {
        this.order = order;
        this.slotSource = slotSource;
    }

    static int[] flags() {
        return CONTROL_FLAGS;
    }

    public Order getOrder() {
        return order;
    }

    public void setOrder(Order order) {
        if (this.order != order) {
            this.order = order;
            fireChanged();
        }
    }

    /** The source of the short sale slot; null when sizes are not checked against one. */
    public OeSlotSource getSlotSource() {
        return slotSource;
    }

    public void setSlotSource(OeSlotSource slotSource) {
        if (this.slotSource != slotSource) {
            this.slotSource = slotSource;
            fireChanged();
        }
    }

    public void addChangeListener(ChangeListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeChangeListener(ChangeListener listener) {
        listeners.remove(listener);
    }

    private void fireChanged() {
        ChangeEvent event = new ChangeEvent(this);
        for (ChangeListener listener : new ArrayList<>(listeners)) {
            listener.stateChanged(event);
        }
    }
}
