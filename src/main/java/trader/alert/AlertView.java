package trader.alert;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import trader.alert.data.AlertList;
import trader.alert.detail.AlertDetailPanel;

/** The view of an alerts window: the details of its alerts. */
public class AlertView extends JPanel {
    private final AlertDetailPanel detailPanel;

    public AlertView(AlertList alerts) {
        super(new BorderLayout());
        this.detailPanel = new AlertDetailPanel(alerts);
        add(detailPanel, BorderLayout.CENTER);
    }

    public AlertDetailPanel getDetailPanel() {
        return detailPanel;
    }
}
