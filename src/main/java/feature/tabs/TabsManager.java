package feature.tabs;

import jclient.ClientContext;

import trader.common.factory.FactoryService;

/** The tab bundles of the session. */
public class TabsManager implements FactoryService {
    private volatile ClientContext context;

    public TabsManager(ClientContext context) {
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
