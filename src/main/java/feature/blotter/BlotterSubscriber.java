package feature.blotter;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

import jclient.RecordEvent;
import jclient.record.KeepAlivePreference;
import jclient.record.RecordSubscriber;

/**
 * The blotter's handle on the market data records of its rows' contracts: passes each update on
 * to the listeners the blotter registers.
 */
class BlotterSubscriber implements RecordSubscriber
{
    private final String name;
    private final KeepAlivePreference preference;
    private final List<Consumer<RecordEvent>> listeners = new CopyOnWriteArrayList<>();
    private volatile long lastUpdate;

    BlotterSubscriber(String name, KeepAlivePreference preference)
    {
        this.name = name;
        this.preference = preference == null ? KeepAlivePreference.AS_IS : preference;
    }

    @Override
    public KeepAlivePreference getKeepAlivePreference()
    {
        return preference;
    }

    @Override
    public void onUpdate(RecordEvent event)
    {
        lastUpdate = System.currentTimeMillis();
        for (Consumer<RecordEvent> l : listeners)
            l.accept(event);
    }

    void addListener(Consumer<RecordEvent> listener)
    {
        if (listener != null)
            listeners.add(listener);
    }

    void removeListener(Consumer<RecordEvent> listener)
    {
        listeners.remove(listener);
    }

    /** When the last update came, in milliseconds; 0 before any. */
    long getLastUpdate()
    {
        return lastUpdate;
    }

    String getName()
    {
        return name;
    }

    @Override
    public String toString()
    {
        return name;
    }
}
