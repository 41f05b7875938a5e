package feature.finlens;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Click handler of the dashboard button: brings up the dashboard next to the button's panel.
 */
class FixRequestEntry implements ActionListener {
    final ButtonPanel panel;

    FixRequestEntry(ButtonPanel panel) {
        this.panel = panel;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        if (ShowFinLensDashboardAction.isAvailable()) {
            ShowFinLensDashboardAction.showDashboard(panel);
        }
    }
}
