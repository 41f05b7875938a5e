package jtable.layout;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import jclient.ClientContext;

import trader.common.factory.FactoryService;

/**
 * The table layouts service of the session. While inactive, as during teardown, tables keep
 * their layouts as they are; listeners hear when it is switched.
 */
public class TableLayoutManager implements FactoryService {
    private volatile ClientContext context;
    private volatile boolean active = true;
    private final List<Runnable> listeners = new CopyOnWriteArrayList<>();

    public TableLayoutManager(ClientContext context) {
        this.context = context;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        if (this.active == active) {
            return;
        }
        this.active = active;
        for (Runnable l : listeners) {
            l.run();
        }
    }

    public void addListener(Runnable listener) {
        listeners.add(listener);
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
