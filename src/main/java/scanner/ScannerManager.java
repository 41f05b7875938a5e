package scanner;

import jclient.ClientContext;

import trader.common.factory.FactoryService;

/** The market scanner service of the session. */
public class ScannerManager implements FactoryService {
    private volatile ClientContext context;

    public ScannerManager(ClientContext context) {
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
