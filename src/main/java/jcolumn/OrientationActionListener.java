package jcolumn;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Passes the orientation chosen in the panel's combo box on to the panel's listener.
 */
class OrientationActionListener implements ActionListener {
    private final MovableListPanel<?, ?> panel;
    private final OrientationListener listener;

    OrientationActionListener(MovableListPanel<?, ?> panel, OrientationListener listener) {
        this.panel = panel;
        this.listener = listener;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        listener.onOrientationChanged(panel.getOrientation());
    }
}
