package scanner;

import jclient.ClientContext;

import trader.common.factory.FactoryService;

/** The market scanner service of the session. */
public class ScannerManager implements FactoryService {
    private volatile ClientContext context;

    public ScannerManager(ClientContext context) {
        this.context = context;
    }

    /** Whether market scans may run; the quote details menu switches it. */
    private volatile boolean scanEnabled = true;

    public boolean isScanEnabled() {
        return scanEnabled;
    }

    public void setScanEnabled(boolean enabled) {
        this.scanEnabled = enabled;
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
