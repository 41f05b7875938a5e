package feature.configure.panels.custom.driver_panels;

import jclient.ClientContext;

/**
 * Host of the chart setting rows: hands them the client context whose settings they read and update.
 */
class ChartSettingsHost {

    /** The context of the running client. */
    private static ClientContext context() {
        return ClientContext.getInstance();
    }

    static ClientContext contextForChartRead() { return context(); }

    static ClientContext contextForChartWrite() { return context(); }

    static ClientContext contextForClientOptionRead() { return context(); }

    static ClientContext contextForClientOptionWrite() { return context(); }
}
