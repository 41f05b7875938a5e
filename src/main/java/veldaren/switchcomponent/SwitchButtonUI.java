package veldaren.switchcomponent;

import javax.swing.SwingUtilities;

import veldaren.sidecar.SidecarStateButtonUI;

/**
 * Custom UI implementation for switch buttons.
 * This class extends SidecarStateButtonUI to provide switch-specific UI behavior,
 * including the ability to paint a bottom bar when the button sits directly
 * before the selected index of its panel.
 */
public class SwitchButtonUI extends SidecarStateButtonUI {

    /**
     * Creates a new SwitchButtonUI for the specified switch button.
     *
     * @param button
     *            the SwitchButton component this UI will be applied to
     */
    public SwitchButtonUI(SwitchButton button) {
        super(button);
    }

    /**
     * Determines whether a bottom bar should be painted for this switch button.
     * The bottom bar is painted when the panel's selected index is greater than 1
     * and this button's index is the one right before it.
     *
     * @return true if a bottom bar should be painted, false otherwise
     */
    @Override
    protected boolean shouldPaintBottomBar() {
        // The cast requires this UI to be installed on a SwitchButton.
        SwitchButton sb = (SwitchButton) getState();

        SwitchPanel period = (SwitchPanel) SwingUtilities.getAncestorOfClass(SwitchPanel.class, sb);
        // There is no bar outside a SwitchPanel, or when the selected index is 0 or 1.
        if (period == null || period.getSelectedIndex() <= 1) return false;
        // For example, with selected index 3 only the button with index 2 paints the bar.
        return (sb.getIndex() == (period.getSelectedIndex() - 1));
    }

}
