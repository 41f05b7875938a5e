package feature.calendars;

import jclient.ClientContext;

import trader.common.factory.FactoryService;

/** The calendars of the session: the event calendars the calendar windows read. */
public class DateFormatContext implements FactoryService {
    private volatile ClientContext context;

    public DateFormatContext(ClientContext context) {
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
