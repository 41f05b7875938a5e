package trader.extendedentry;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;

/**
 * The submit button of an extended order panel: runs its action, with the panel's font and an
 * optional icon.
 */
class DestinationTreeModel extends JButton {
    private final ExtendedOrderPanel panel;

    DestinationTreeModel(ExtendedOrderPanel panel, Action action, Icon icon) {
        super(action);
        this.panel = panel;
        if (icon != null) {
            setIcon(icon);
        }
        setFocusable(false);
        setFont(panel.getFont());
    }

    /** The panel the button submits the order of. */
    ExtendedOrderPanel getPanel() {
        return panel;
    }
}
