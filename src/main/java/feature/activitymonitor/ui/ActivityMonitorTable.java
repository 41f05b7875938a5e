package feature.activitymonitor.ui;

import javax.swing.table.TableModel;

import feature.activitymonitor.ActivityMonitorConfig;

import jclient.ClientContext;
import jclient.CustomTable;

/** The table of an activity monitor view, laid out by the session's activity monitor config. */
public class ActivityMonitorTable extends CustomTable {

    public ActivityMonitorTable(TableModel model) {
        super(model);
    }

    /** A table showing the rows of the page; the page is the table's page. */
    public ActivityMonitorTable(jclient.BlotterComponent page) {
        super(page);
    }

    /** The activity monitor config a page shown in the portfolio uses: the session's. */
    public static ActivityMonitorConfig findConfig(portfolio.PortfolioContext2 page) {
        return ClientContext.getInstance().getSettings().getActivityMonitorSettings().getConfig();
    }
}
