/*
 * Content listener that passes a change on to a set of Subscription2 listeners. It reports itself
 * active only when the OrderCheck source accepts the owner panel's current order default.
 */
package feature.configure.order;

import feature.ui.ContentListener;
import feature.ui.Subscription2;

import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import jutils.StringUtils;

class CompositeListener extends ContentListener {
    private final OrderCheck source;
    /**
     * A HashSet, so adding the same listener twice keeps one entry, and the order of notification
     * is unspecified.
     */
    private final Set< Subscription2> listeners = new HashSet< Subscription2>();
    final OrderDefaultPanel owner;

    @Override
    public void addListener( Subscription2 listener) {
        this.listeners.add( listener);
    }
    @Override
    public void removeListener( Subscription2 listener) {
        this.listeners.remove( listener);
    }

    public CompositeListener(OrderDefaultPanel p_orderDefaultPanel, OrderCheck source) {
        this.owner = p_orderDefaultPanel;
        this.source = source;
    }

    public void fireChanged() {
        StringUtils[] flags = FlowFlags.get();
        for (Iterator< Subscription2> it = this.listeners.iterator(); it.hasNext();) {
            it.next().onChange();
            // When flags are present, only the first listener is notified before the loop stops.
            if (flags != null) {
                break;
            }
        }
    }

    @Override
    public boolean isActive() {
        return this.source.accepts( OrderDefaultPanel.getOrderDefaultLink(this.owner).getOrderDefault());
    }
}
