/*
 * Tracks a primary-button press on an ActionButton and turns the matching release into a "click"
 * ActionEvent for the button's click listener. Press and release share the pressed flag kept on
 * the button through its static accessors, so a release fires only after a press has set that
 * flag. Enter and exit toggle the rollover flag. While the button is disabled every handler does
 * nothing, and each state change is followed by a repaint so the look follows the flags.
 */
package veldaren.plaf.buttons;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class ActionButtonMouseListener extends MouseAdapter {
    final ActionButton button;

    ActionButtonMouseListener(final ActionButton actionButton) {
        this.button = actionButton;
    }

    @Override
    public void mousePressed(final MouseEvent event) {
        boolean enabled = button.isEnabled();
        if (enabled) {
            // Only BUTTON1 arms the press; other mouse buttons leave the pressed flag untouched.
            enabled = event.getButton() == MouseEvent.BUTTON1;
            if (enabled) {
                ActionButton.setPressedState(button,
                        true);
                button.repaint();
            }
        }
    }

    @Override
    public void mouseReleased(final MouseEvent event) {
        boolean enabled = button.isEnabled();
        if (enabled) {
            // The pressed flag gates the click: a release with no armed press only clears the
            // flag.
            enabled = ActionButton.isPressedState(button);
            if (enabled) {
                if (ActionButton.getClickListener(button) != null) {
                    // The event carries the release's modifier keys and the fixed command "click";
                    // with no listener set, the press is still cleared below.
                    ActionButton
                            .getClickListener(button)
                            .actionPerformed(
                                    new ActionEvent(button,
                                            ActionEvent.ACTION_PERFORMED,
                                            "click", event.getModifiers()));
                }
                ActionButton.setPressedState(button,
                        false);
                button.repaint();
            } else {
                // Both branches clear the flag and repaint, so an enabled release always leaves
                // the button drawn as released.
                ActionButton.setPressedState(button,
                        false);
                button.repaint();
            }
        }
    }

    @Override
    public void mouseEntered(final MouseEvent e) {
        boolean enabled = button.isEnabled();
        if (enabled) {
            ActionButton.setRolloverState(button,
                    true);
            button.repaint();
        }
    }

    @Override
    public void mouseExited(final MouseEvent e) {
        boolean enabled = button.isEnabled();
        if (enabled) {
            ActionButton.setRolloverState(button,
                    false);
            button.repaint();
        }
    }
}
