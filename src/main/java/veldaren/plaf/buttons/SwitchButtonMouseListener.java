/*
 * Forwards mouse events on a TagButtonPanel to its static press, release, enter and exit hooks.
 * The enabled check reads the panel's inner button rather than the panel, so disabling that button
 * silences all four handlers. Press and release react only to the primary button, and the release
 * hook receives the event itself.
 */
package veldaren.plaf.buttons;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class SwitchButtonMouseListener extends MouseAdapter {
    final TagButtonPanel button;

    SwitchButtonMouseListener(final TagButtonPanel p) {
        this.button = p;
    }

    @Override
    public void mousePressed(final MouseEvent e) {
        boolean enabled = TagButtonPanel.getInnerButton(button)
                .isEnabled();
        if (enabled) {
            enabled = (e.getButton() == MouseEvent.BUTTON1);
            if (enabled) {
                TagButtonPanel.triggerPressedState(button);
            }
        }
    }

    @Override
    public void mouseReleased(final MouseEvent e) {
        boolean enabled = TagButtonPanel.getInnerButton(button)
                .isEnabled();
        if (enabled) {
            enabled = e.getButton() == MouseEvent.BUTTON1;
            if (enabled) {
                TagButtonPanel.triggerRelease(button, e);
            }
        }
    }

    @Override
    public void mouseEntered(final MouseEvent e) {
        boolean enabled = TagButtonPanel.getInnerButton(button)
                .isEnabled();
        if (enabled) {
            // Enter and exit have no mouse-button check; they fire whenever the inner button is
            // enabled.
            TagButtonPanel.notifyMouseEnter(button);
        }
    }

    @Override
    public void mouseExited(final MouseEvent e) {
        boolean enabled = TagButtonPanel.getInnerButton(button)
                .isEnabled();
        if (enabled) {
            TagButtonPanel.notifyMouseExit(button);
        }
    }
}
