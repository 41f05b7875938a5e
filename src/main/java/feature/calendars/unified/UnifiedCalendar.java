package feature.calendars.unified;

import jclient.ClientContext;

import trader.common.factory.FactoryService;

/** The unified calendar of the session: economic and company events together. */
public class UnifiedCalendar implements FactoryService {
    private volatile ClientContext context;

    public UnifiedCalendar(ClientContext context) {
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
