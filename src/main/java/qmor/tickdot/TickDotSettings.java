package qmor.tickdot;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

/**
 * The user's tick dot option: whether price cells draw tick dots and the tooltips that go with
 * them. Listeners hear of every change under the "enabled" property.
 */
public class TickDotSettings implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private final PropertyChangeSupport m_changes = new PropertyChangeSupport(this);
    private boolean m_enabled = true;

    public boolean isEnabled() {
        return m_enabled;
    }

    public void setEnabled(boolean enabled) {
        boolean old = m_enabled;
        m_enabled = enabled;
        m_changes.firePropertyChange("enabled", old, enabled);
    }

    /**
     * True when the contract's prices get no tick dot: the option is off or its prices do not move
     * in ticks. The ticket header then keeps no place for a dot beside its prices.
     */
    public boolean showsTickDot(jclient.Contract2 contract) {
        return !(m_enabled && contract != null && contract.getPricing().isTickEnabled());
    }

    public void addPropertyChangeListener(PropertyChangeListener listener) {
        m_changes.addPropertyChangeListener(listener);
    }

    public void removePropertyChangeListener(PropertyChangeListener listener) {
        m_changes.removePropertyChangeListener(listener);
    }
}
