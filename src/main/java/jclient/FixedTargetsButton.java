package jclient;

import javax.swing.JToggleButton;

/**
 * Toggle showing whether the targets of the orders made by the keys are fixed: while it is
 * selected, orders keep going to the pages fixed as their targets rather than following the
 * selection.
 */
@SuppressWarnings("serial")
public class FixedTargetsButton extends JToggleButton {

    public FixedTargetsButton() {
    }

    public FixedTargetsButton( String text) {
        super( text);
    }

    /** Whether the targets are fixed: the toggle is selected. */
    public boolean isFixed() {
        return isSelected();
    }

    /** Shows the targets as fixed or free. */
    public void setFixed( boolean fixed) {
        setSelected( fixed);
    }
}
