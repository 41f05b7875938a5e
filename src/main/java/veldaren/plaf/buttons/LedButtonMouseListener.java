/*
 * Drives an LedButton's pressed, rollover and mouse-over flags from mouse events. When a
 * left-button press is released over the button, it sends a "led_button_pushed" ActionEvent to the
 * button's push listener. Flags are set through LedButton's static accessors and each handler
 * repaints afterwards; all events are ignored while the button is disabled.
 */
package veldaren.plaf.buttons;

import java.awt.event.ActionEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

class LedButtonMouseListener extends MouseAdapter {
    final LedButton button;

    LedButtonMouseListener(final LedButton ledButton) {
        this.button = ledButton;
    }

    @Override
    public void mousePressed(final MouseEvent e) {
        boolean enabled = button.isEnabled();
        if (enabled) {
            // A left press also asks for keyboard focus; the repaint below runs for any mouse
            // button.
            enabled = SwingUtilities.isLeftMouseButton(e);
            if (enabled) {
                LedButton.setPressedState(
                        button, true);
                button.requestFocus();
            }
            button.repaint();
        }
    }

    @Override
    public void mouseReleased(final MouseEvent e) {
        boolean enabled = button.isEnabled();
        if (enabled) {
            // The pressed flag is cleared on every enabled release, whatever the button or
            // position, before deciding whether to fire.
            LedButton.setPressedState(
                    button, false);
            // The point is in the source component's coordinates, so contains checks that the
            // pointer is still over it; dragging off before releasing cancels the push.
            enabled = e.getComponent().contains(e.getPoint());
            if (enabled) {
                enabled = SwingUtilities.isLeftMouseButton(e);
                if (enabled) {
                    // 1001 is ActionEvent.ACTION_PERFORMED
                    LedButton.getPushListener(button)
                            .actionPerformed(
                                    new ActionEvent(e.getSource(), 1001,
                                            "led_button_pushed"));
                }
            }
            button.repaint();
        }
    }

    @Override
    public void mouseEntered(final MouseEvent e) {
        boolean enabled = button.isEnabled();
        if (enabled) {
            LedButton.setMouseOverState(
                    button, true);
            LedButton.setRolloverState(
                    button, true);
            button.repaint();
        }
    }

    @Override
    public void mouseExited(final MouseEvent e) {
        boolean enabled = button.isEnabled();
        if (enabled) {
            // Exit clears the two flags in the opposite order to enter.
            LedButton.setRolloverState(
                    button, false);
            LedButton.setMouseOverState(
                    button, false);
            button.repaint();
        }
    }
}
