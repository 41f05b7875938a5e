package feature.configure.order;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Passes a change of the origin combo to the order defaults panel. */
class OriginChangeListener implements ActionListener {

    private final OrderDefaultsPanel panel;

    OriginChangeListener(OrderDefaultsPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        panel.onOriginChanged();
    }
}
