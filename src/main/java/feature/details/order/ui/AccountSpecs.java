/*
 * Handles clicks on a link label. A click does nothing while the label is disabled or no listener
 * was given; otherwise the factory's cursor restore runs for the label first, then the listener
 * gets one action event.
 */
package feature.details.order.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/** Runs the listener when an enabled link label is clicked. */
class AccountSpecs extends MouseAdapter {
    private final DetailsUiFactory factory;
    private final JLabel label;
    private final ActionListener listener;

    AccountSpecs(DetailsUiFactory factory, JLabel label, ActionListener listener) {
        this.factory = factory;
        this.label = label;
        this.listener = listener;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (!label.isEnabled() || listener == null)
            return;
        DetailsUiFactory.restoreCursorFor(factory, label);
        // The event's source is the label and its command the label's text.
        listener.actionPerformed(new ActionEvent(label, ActionEvent.ACTION_PERFORMED, label.getText()));
    }
}
