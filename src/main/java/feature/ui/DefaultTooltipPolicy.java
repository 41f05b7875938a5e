package feature.ui;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;

import javax.swing.JCheckBox;

/**
 * The policy tooltips use unless they are given another: the extra part starts shown, the
 * state is kept for the session and shared by every tooltip that uses this policy, and changes
 * are announced as the bound property {@code hidden}.
 */
class DefaultTooltipPolicy implements TooltipPolicy {

    /** The name of the bound property fired when the hidden state changes. */
    static final String HIDDEN_PROPERTY = "hidden";

    private final PropertyChangeSupport changes = new PropertyChangeSupport(this);
    private final Model model = () -> {
        JCheckBox box = new JCheckBox();
        box.setFocusable(false);
        box.setSelected(!isHidden());
        return box;
    };
    private volatile boolean hidden;

    DefaultTooltipPolicy() {
    }

    @Override
    public boolean isHidden() {
        return hidden;
    }

    @Override
    public void setHidden(boolean hidden) {
        boolean old = this.hidden;
        this.hidden = hidden;
        if (old != hidden) {
            changes.firePropertyChange(HIDDEN_PROPERTY, old, hidden);
        }
    }

    @Override
    public Model getModel() {
        return model;
    }

    void addPropertyChangeListener(PropertyChangeListener listener) {
        changes.addPropertyChangeListener(listener);
    }

    void removePropertyChangeListener(PropertyChangeListener listener) {
        changes.removePropertyChangeListener(listener);
    }

    @Override
    public String toString() {
        return "DefaultTooltipPolicy[hidden=" + hidden + "]";
    }
}
