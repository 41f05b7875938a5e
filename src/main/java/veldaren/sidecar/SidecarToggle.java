package veldaren.sidecar;

import javax.swing.Icon;
import javax.swing.JButton;

/**
 * The expand/collapse switch of a section in a sidecar, e.g. the filter row of a column header.
 * It is a plain button whose on state is kept by the owner: a click only fires the action, and
 * the owner decides whether to call {@link #setOn(boolean)}. The state is also offered as
 * "expanded", which is what a section header means by it.
 */
public class SidecarToggle extends JButton {

    /** Property fired when the on state changes. */
    public static final String ON_PROPERTY = "SidecarToggle.on";

    private boolean on;

    public SidecarToggle(final String text, final Icon icon) {
        super(text, icon);
        setFocusPainted(false);
        setContentAreaFilled(false);
        setRolloverEnabled(true);
    }

    public boolean isOn() {
        return on;
    }

    /** Switches the state; the look follows through the button's selected state. */
    public void setOn(final boolean on) {
        if (this.on == on) {
            return;
        }
        this.on = on;
        setSelected(on);
        firePropertyChange(ON_PROPERTY, !on, on);
        repaint();
    }

    public boolean isExpanded() {
        return isOn();
    }

    public void setExpanded(final boolean expanded) {
        setOn(expanded);
    }
}
