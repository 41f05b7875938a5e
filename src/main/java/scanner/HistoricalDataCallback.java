package scanner;

import jclient.ClientContext;

/**
 * The session's subscription to the historical data service, which scans that look back in time
 * need; when it is up, the scanner parameters are queried if none are held.
 */
class HistoricalDataCallback implements Runnable {

    private final ClientContext client;

    HistoricalDataCallback(ClientContext client) {
        this.client = client;
    }

    public ClientContext getClient() {
        return client;
    }

    /** The service is up: make sure the parameters are there. */
    @Override
    public void run() {
        client.getServices().getScannerSubscriptions().refreshParameterState();
    }
}
