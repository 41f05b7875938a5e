package pelbetec;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Lays the update-prices panel out again when its offset editor changes, so the editors show the
 * new values at their new sizes.
 */
class EventTypeMapping implements ActionListener {

    private final UpdatePricesPanel panel;

    EventTypeMapping(UpdatePricesPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.revalidate();
        panel.repaint();
    }
}
