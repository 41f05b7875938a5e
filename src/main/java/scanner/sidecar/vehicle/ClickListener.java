/*
 * Turns a primary-button click on an enabled component into an ACTION_PERFORMED event for one
 * action listener.
 */
package scanner.sidecar.vehicle;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/**
 * Turns a left click on a link label into an action event for the given listener.
 */
class ClickListener extends MouseAdapter {

    private final ActionListener listener;

    ClickListener(ActionListener listener) {
        this.listener = listener;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (listener == null || e.getButton() != MouseEvent.BUTTON1 || !e.getComponent().isEnabled()) {
            return;
        }
        // The command is the label's text, or null when the source is not a JLabel. The click's
        // time and extended modifiers are carried into the event.
        String command = e.getComponent() instanceof JLabel ? ((JLabel) e.getComponent()).getText() : null;
        listener.actionPerformed(new ActionEvent(e.getComponent(), ActionEvent.ACTION_PERFORMED, command,
                e.getWhen(), e.getModifiersEx()));
    }
}
