package feature.history;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

import solleza.xml.Query;

/**
 * Shows how many of the queries of a run are done, and the status of the run.
 */
class HistoryQueryProgressPanel extends JPanel {

    private final JProgressBar progressBar = new JProgressBar();
    private final JLabel statusLabel = new JLabel(" ");

    HistoryQueryProgressPanel() {
        super(new BorderLayout(0, 4));
        setBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4));
        progressBar.setStringPainted(true);
        add(progressBar, BorderLayout.NORTH);
        add(statusLabel, BorderLayout.SOUTH);
    }

    /** Starts a run of the given number of queries. */
    void setTotal(int total) {
        progressBar.setMinimum(0);
        progressBar.setMaximum(Math.max(total, 0));
        progressBar.setValue(0);
        progressBar.setString("0 / " + total);
        statusLabel.setText(" ");
    }

    /** Shows that the query with the given number is running. */
    void showCurrent(int current, int total) {
        progressBar.setMaximum(Math.max(total, 0));
        progressBar.setValue(Math.min(current, total));
        progressBar.setString(current + " / " + total);
    }

    /** Shows that the query is running with the given number of queries still to come after it. */
    void showCurrent(Query query, int remaining) {
        int total = progressBar.getMaximum();
        showCurrent(total - remaining, total);
        statusLabel.setText(query.getSubject());
    }

    void setStatus(String status) {
        statusLabel.setText(status == null || status.isEmpty() ? " " : status);
    }
}
