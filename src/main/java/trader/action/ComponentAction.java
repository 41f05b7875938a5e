package trader.action;

import java.beans.PropertyChangeListener;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;

import pelbetec.HotkeyMgr;

/**
 * Places an action (usually a window action) in a host such as a toolbar: it makes the component that shows the
 * action, and tells the host when the action's look changes. Subclasses make other components for
 * some kinds of action.
 */
public class ComponentAction {

    private final ActionBase action;
    private final ActionHost host;
    private final PropertyChangeListener lookListener;

    public ComponentAction(ActionBase action, ActionHost host) {
        this.action = action;
        this.host = host;
        this.lookListener = e -> {
            if (this.host != null) {
                this.host.refresh();
            }
        };
        action.addPropertyChangeListener(lookListener);
    }

    public ActionBase getAction() {
        return action;
    }

    public ActionHost getHost() {
        return host;
    }

    /** The component showing the action; by default a toolbar button, large with its name. */
    public JComponent createComponent(HotkeyMgr hotkeyMgr, boolean large) {
        return createDefaultComponent(large);
    }

    /** A large item with the icon and the name, or a small button with the icon alone where it has one. */
    protected JComponent createDefaultComponent(boolean large) {
        if (large) {
            return action.createToolbarItem();
        }
        JButton button = action.createButton();
        if (button.getIcon() != null) {
            button.setText(null);
            button.setToolTipText((String) action.getValue(Action.NAME));
        }
        return button;
    }

    /** Stops telling the host about the action. */
    public void dispose() {
        action.removePropertyChangeListener(lookListener);
    }
}
