/*
 * Only holds the client context, set at construction and replaceable through setClientContext.
 */
package feature.configupload;

import jclient.ClientContext;

import trader.common.factory.FactoryService;

/** Uploads the user's settings to the server for the session. */
public class ConfigUploader implements FactoryService {
    /**
     * Volatile, so a context set on one thread is seen by readers on another without locking.
     */
    private volatile ClientContext context;

    public ConfigUploader(ClientContext context) {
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
