package feature.details.order.ui;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JLabel;

/** Runs the listener of a link label made by the factory when it is clicked with the left button. */
class FixRequestEntry extends MouseAdapter {
    private final DetailsUiFactory factory;
    private final ActionListener listener;
    private final JLabel label;

    FixRequestEntry(DetailsUiFactory factory, ActionListener listener, JLabel label) {
        this.factory = factory;
        this.listener = listener;
        this.label = label;
    }

    @Override
    public void mouseClicked(MouseEvent e) {
        if (e.getButton() != MouseEvent.BUTTON1 || !label.isEnabled() || listener == null)
            return;
        label.requestFocusInWindow();
        listener.actionPerformed(new ActionEvent(label, ActionEvent.ACTION_PERFORMED, label.getText()));
        DetailsUiFactory.restoreCursorFor(factory, label);
    }
}
