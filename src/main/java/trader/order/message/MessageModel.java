package trader.order.message;

import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import jclient.Order;

import norrivio.attribs.orderdef.IPresetsConflictAwareAttribute.ConflictSeverity;

/**
 * The conflict messages of an order confirmation: the conflict stack of the orders loaded, and
 * whether the user acknowledged them. Listeners hear of every change of the messages and of the
 * acknowledgement.
 */
public class MessageModel {

    /** Told when the messages or their acknowledgement changed. */
    public interface Listener {
        void onMessagesChanged(MessageModel model);
    }

    private final ConflictStack stack = new ConflictStack();
    private final Set<Listener> listeners = new CopyOnWriteArraySet<>();
    private final ConflictStackListener stackListener = event -> fireChanged();
    private volatile boolean acknowledged;

    public MessageModel() {
        stack.addListener(stackListener);
    }

    /** The stack the messages are kept in. */
    public ConflictStack getStack() {
        return stack;
    }

    /** Builds the conflict messages of the order. */
    public void load(Order order) {
        stack.addOrder(order);
    }

    public boolean hasMessages() {
        return !stack.hasNoMessages();
    }

    /** Whether any loaded order has a conflict the severity covers. */
    public boolean hasConflicts(ConflictSeverity severity) {
        return stack.hasConflict(severity);
    }

    public boolean isAcknowledged() {
        return acknowledged;
    }

    /**
     * Records whether the user acknowledged the messages; acknowledging confirms every message
     * that can be confirmed.
     */
    public void setAcknowledged(boolean acknowledged) {
        if (this.acknowledged == acknowledged) {
            return;
        }
        this.acknowledged = acknowledged;
        if (acknowledged) {
            stack.onAllConfirmed();
        }
        fireChanged();
    }

    public void addListener(Listener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }

    public void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    private void fireChanged() {
        for (Listener l : listeners) {
            l.onMessagesChanged(this);
        }
    }

    /** Drops the listeners and the stack's orders. */
    public void destroy() {
        listeners.clear();
        stack.removeListener(stackListener);
        stack.destroy();
    }
}
