package ralrolia.data;

import feature.combo.ExchangeRequest;

import java.util.Set;

import jclient.Contract2;

import jutils.Listener;

/** trading time schedule events */
public abstract class ClientBase implements Listener<WeeklySchedule>

{

    /**
     * Set to true by TradingScheduleManager.subscribe before any state or start callback is
     * delivered.
     */
    private boolean ready;

    public boolean isReady()
    {
        return ready;
    }

    public void setReady(boolean ready)
    {
        this.ready = ready;

    }

    /** called when a request is started for this client */
    public void onStart()
    {
    }

    public void onEvent(ExchangeRequest event)
    {
    }

    public abstract Runnable onRequest(Set<Contract2> availables,
            Runnable endPointPush);
}
