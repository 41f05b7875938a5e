package feature.activitymonitor.ui;

import jclient.BlotterComponent;

/** The page of the activity monitor: it lists activity and takes no tickers of its own. */
public class ActivityMonitorBlotter extends BlotterComponent {

    public ActivityMonitorBlotter(String pageName) {
        super(pageName);
    }

    @Override
    public boolean isEditable() {
        return false;
    }
}
