package twslaunch.veldaren;

import javax.swing.Action;
import javax.swing.JButton;

/**
 * A button of the launcher bar: it shows the action's icon, and its name only as a tooltip.
 */
public class LauncherButton extends JButton {

    public LauncherButton(Action action) {
        super(action);
        setHideActionText(true);
        setFocusPainted(false);
        if (action != null && getToolTipText() == null) {
            Object name = action.getValue(Action.NAME);
            setToolTipText(name == null ? null : name.toString());
        }
    }
}
