package feature.folio.sleeveapi;

import jclient.ClientContext;

import trader.common.factory.FactoryService;

/** The sleeve interface of the session, through which sleeve orders are sent. */
public class SleeveApi implements FactoryService {
    private volatile ClientContext context;

    public SleeveApi(ClientContext context) {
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
