package feature.bot.statemachine;

import feature.bot.ui.IBotViewEngineCapabilities;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * The view of a bot session connected to a client of some channel: replies are kept like in any
 * view and shaped by the callback trigger of the client's channel. Listeners hear when the
 * trigger changes and when the server tells the session its data changed.
 */
public class ContractStatusColumn extends feature.bot.StateHandler {
    public static final String TRIGGER_PROPERTY = "trigger";
    public static final String CHANGED_PROPERTY = "changed";

    private final PropertyChangeSupport listeners = new PropertyChangeSupport(this);
    private volatile CallbackTrigger trigger;
    private int revision;

    public ContractStatusColumn(SummaryModel manager) {
        super(manager);
        setTrigger(new CallbackTrigger(manager, null));
    }

    /** Shapes the replies for the trigger's channel from now on. */
    public void setCallbackTrigger(CallbackTrigger trigger) {
        CallbackTrigger old = this.trigger;
        setTrigger(trigger);
        listeners.firePropertyChange(TRIGGER_PROPERTY, old, trigger);
    }

    private void setTrigger(CallbackTrigger trigger) {
        this.trigger = trigger;
        setMessageContext(trigger);
    }

    public CallbackTrigger getCallbackTrigger() {
        return trigger;
    }

    @Override
    public IBotViewEngineCapabilities getCapabilities() {
        return trigger;
    }

    /** How many times the server told of changed data. */
    public synchronized int getRevision() {
        return revision;
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        listeners.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        listeners.removePropertyChangeListener(listener);
    }

    /** Tells the view's listeners that the server changed the session's data. */
    static void notifyChanged(ContractStatusColumn view) {
        int old;
        int now;
        synchronized (view) {
            old = view.revision;
            now = ++view.revision;
        }
        view.listeners.firePropertyChange(CHANGED_PROPERTY, old, now);
    }

    @Override
    public void destroy() {
        for (PropertyChangeListener listener : listeners.getPropertyChangeListeners()) {
            listeners.removePropertyChangeListener(listener);
        }
        super.destroy();
    }
}
