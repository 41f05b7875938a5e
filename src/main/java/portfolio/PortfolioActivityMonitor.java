/*
 * Shows a label with the time of the last refresh and the controller's row count, redrawn on the
 * event thread whenever the controller reports a refresh. The listener field is registered in the
 * constructor and removed by that same instance in onDestroy.
 */
package portfolio;

import java.awt.BorderLayout;
import java.text.DateFormat;
import java.util.Date;
import java.util.function.Consumer;

import javax.swing.JLabel;

import feature.activitymonitor.ui.ActivityMonitorOptions;
import feature.activitymonitor.ui.ActivityMonitorPanel;

import jclient.BlotterComponent;

import jutils.StringUtils;

/**
 * The activity monitor under the portfolio page: it tells when the page's positions were last
 * refreshed and how many rows the page has.
 */
class PortfolioActivityMonitor extends ActivityMonitorPanel {
    private static final long serialVersionUID = 1L;

    private final PortfolioContext2 controller;
    private final ActivityMonitorOptions options;
    private final JLabel activityLabel = new JLabel();
    /**
     * Refreshes may be reported off the event thread, so the label update is queued onto it.
     */
    private final Consumer<BlotterComponent> refreshListener = page -> StringUtils.runOnEdt(this::showActivity);

    PortfolioActivityMonitor(PortfolioContext2 controller, ActivityMonitorOptions options) {
        this.controller = controller;
        // A null argument gets default options, so getOptions never returns null.
        this.options = options == null ? new ActivityMonitorOptions() : options;
        add(activityLabel, BorderLayout.CENTER);
        controller.addRefreshListener(refreshListener, false);
        // Fills the label before any refresh is reported.
        showActivity();
    }

    public ActivityMonitorOptions getOptions() {
        return options;
    }

    private void showActivity() {
        // Label text is the locale's short time format, two spaces, then the row count.
        activityLabel.setText(DateFormat.getTimeInstance().format(new Date()) + "  " + controller.getRowCount());
    }

    @Override
    protected void onDestroy() {
        controller.removeRefreshListener(refreshListener);
    }
}
