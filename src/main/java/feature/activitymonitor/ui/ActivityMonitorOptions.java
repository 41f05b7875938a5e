package feature.activitymonitor.ui;

/**
 * What an activity monitor page shows beside the positions.
 */
public class ActivityMonitorOptions {
    private volatile boolean showOrders;

    /** True when the orders of each account are shown below it. */
    public boolean isShowOrders() {
        return showOrders;
    }

    public void setShowOrders(boolean showOrders) {
        this.showOrders = showOrders;
    }
}
