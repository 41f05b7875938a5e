/*
 * On a click with any mouse button on an enabled label, calls the factory's restoreCursorFor and
 * then runs the listener. The event's command is the fixed string given at construction, not the
 * label's current text.
 */
package feature.details.order.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/** Runs the listener of a link set into a text pane, with the link's text as command. */
class SummaryModel extends MouseAdapter {
    private final DetailsUiFactory factory;
    private final ActionListener listener;
    private final JLabel label;
    private final String command;

    SummaryModel(DetailsUiFactory factory, ActionListener listener, JLabel label, String command) {
        this.factory = factory;
        this.listener = listener;
        this.label = label;
        this.command = command;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (!label.isEnabled() || listener == null)
            return;
        // The cursor is handed back before the listener runs, so the factory's cursor handling
        // comes before any work the listener starts.
        DetailsUiFactory.restoreCursorFor(factory, label);
        listener.actionPerformed(new ActionEvent(label, ActionEvent.ACTION_PERFORMED, command));
    }
}
