package feature.activitymonitor;

import jclient.ClientContext;

import trader.common.factory.FactoryService;

/** The session's activity monitor: what happens in the account, for the monitor windows. */
public class ActivityMonitor implements FactoryService, trader.common.factory.Component2 {
    private volatile ClientContext context;

    public ActivityMonitor(ClientContext context) {
        this.context = context;
    }

    @Override
    public ClientContext getClientContext() {
        return context;
    }

    @Override
    public void setClientContext(ClientContext context) {
        this.context = context;
    }
}
