package trader.alert.detail;

import java.awt.BorderLayout;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

import trader.alert.data.Alert;
import trader.alert.data.AlertList;

/** The details of the alerts a window shows: one line per alert, its title or its symbol. */
public class AlertDetailPanel extends JPanel {
    private final AlertList alerts;
    private final DefaultListModel<String> lines = new DefaultListModel<>();

    public AlertDetailPanel(AlertList alerts) {
        super(new BorderLayout());
        this.alerts = alerts != null ? alerts : new AlertList();
        add(new JScrollPane(new JList<>(lines)), BorderLayout.CENTER);
        refresh();
    }

    /** The alerts the panel shows. */
    public AlertList getAlertList() {
        return alerts;
    }

    /** Shows the alerts again, e.g. after their conditions changed. */
    public void refresh() {
        lines.clear();
        for (Alert alert : alerts) {
            String title = alert.getTitle();
            lines.addElement(title != null && !title.isEmpty() ? title : String.valueOf(alert.getSymbol()));
        }
    }
}
