package veldaren.switchcomponent;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

import jcolumn.PlusIcon;

/**
 * Handles mouse hover interactions for the SwitchPanel.
 * This class responds to mouse enter and exit events, updating the hover state
 * of the icon and repainting the label to provide hover feedback to the user.
 * 
 * When the mouse enters the label, the icon's hover state is activated
 * and the label is repainted to reflect the change. When the mouse exits, the
 * hover state is cleared again.
 */
class HoverHandler extends MouseAdapter {

    /** The plus icon representing the switch button */
    final PlusIcon icon;
    /** The label associated with the switch panel */
    final JLabel label;
    /** Reference to the parent SwitchPanel component */
    final SwitchPanel owner;

    /**
     * Creates a new HoverHandler for the specified switch panel components.
     *
     * @param owner
     *            the parent SwitchPanel component
     * @param icon
     *            the plus icon to manage hover state for
     * @param label
     *            the label to repaint when hover state changes
     */
    HoverHandler(SwitchPanel owner, PlusIcon icon, JLabel label) {
        this.owner = owner;
        this.icon = icon;
        this.label = label;

    }

    @Override
    public void mouseEntered(MouseEvent e) {

        // setHovered only changes the icon's state; the label has to be repainted for the hover
        // look to appear.
        icon.setHovered(true);

        label.repaint();

    }

    @Override
    public void mouseExited(MouseEvent e) {

        // Clears the hover state on exit so the icon does not stay highlighted after the pointer
        // leaves the label.
        icon.setHovered(false);
        label.repaint();

    }

}
