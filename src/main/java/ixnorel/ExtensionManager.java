package ixnorel;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import jclient.ClientContext;

import trader.common.factory.FactoryService;

/**
 * The extensions the session loaded, by name; a refresh drops them so they are loaded afresh
 * when next asked for.
 */
public class ExtensionManager implements FactoryService {
    private volatile ClientContext context;
    private final Map<String, Object> extensions = new ConcurrentHashMap<>();

    public ExtensionManager(ClientContext context) {
        this.context = context;
    }

    public void putExtension(String name, Object extension) {
        extensions.put(name, extension);
    }

    /** The extension loaded under the name, or null when it must be loaded. */
    public Object getExtension(String name) {
        return extensions.get(name);
    }

    public void refresh() {
        extensions.clear();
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
