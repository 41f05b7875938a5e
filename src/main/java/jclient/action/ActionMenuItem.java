package jclient.action;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JMenuItem;

/**
 * Menu item of an action menu button: it shows an action under the key of its command and runs
 * the action when chosen; the button runs the action of the item last chosen.
 */
public class ActionMenuItem extends JMenuItem {

    private final Action delegate;
    private final String commandKey;

    public ActionMenuItem(Action delegate, String commandKey) {
        super((String) delegate.getValue(Action.NAME), (Icon) delegate.getValue(Action.SMALL_ICON));
        this.delegate = delegate;
        this.commandKey = commandKey;
        setActionCommand(commandKey);
        setEnabled(delegate.isEnabled());
        addActionListener(delegate);
    }

    /** The action the item stands for. */
    public Action getDelegateAction() {
        return delegate;
    }

    /** The key of the item's command, as settings name the default command. */
    public String getCommandKey() {
        return commandKey;
    }
}
