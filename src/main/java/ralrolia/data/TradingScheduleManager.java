/*
 * Holds the trading-hours state for one set of contracts and fans it out to clients. subscribe
 * hands a client the stored state directly when a schedule is already set or no contracts exist.
 * Otherwise the client joins the Notifier, and a new ScheduleRequester becomes current in
 * clientRef and starts. The requester writes stateRef and calls publishStateOf, which publishes on
 * the executor. setContracts clears clientRef and the state whenever the contracts or the active
 * flag change, so any pending requester's result is discarded.
 */
package ralrolia.data;

import feature.combo.RequestCallback;
import feature.combo.TradingHours;
import feature.combo.eventDescriptionFieldKey;

import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicReference;

import jclient.ClientContext;
import jclient.Contract2;

import jutils.ListSearchUtils;
import jutils.Notifier;
import jutils.thread.ThreadPools;

import org.jfree.util.Log;

import twslaunch.trader.common.Disposable;

/**
 * Requests for trading hours and caches it<br>
 * 
 * A single request handles several contracts and its result is published to the registered
 * clients.
 */
public final class TradingScheduleManager implements Disposable
{
    /**
     * Receives the events ClientForwarder relays; set only through attach, which switchClient
     * calls.
     */
    private ClientBase currentClient;

    private final Notifier<WeeklySchedule> cache;
    /**
     * The requester whose result may still be published; cleared when contracts change, on
     * destroy, and by the requester itself on success.
     */
    private final AtomicReference<RequestCallback> clientRef;
    /**
     * Starts as NULL_SCHEDULE and is reset to it; the code here and in ScheduleRequester only ever
     * stores non-null schedules.
     */
    private final AtomicReference<WeeklySchedule> stateRef;
    private final Executor executor;
    private final eventDescriptionFieldKey listener;

    private Contract2[] contracts;
    private boolean active;

    private static final int DEFAULT_TIMEOUT = 30;

    public TradingHours getSchedule()
    {
        return getState().getSource();
    }

    public WeeklySchedule getState()
    {
        return stateRef.get();
    }

    public boolean isInactive()
    {
        // True once the state is no longer unset according to WeeklySchedule.isUnset; subscribe
        // then serves the cached state instead of requesting again.
        return !WeeklySchedule.isUnset(getState());
    }

    private static ClientContext appInstance()
    {
        return ClientContext.instance();
    }

    /**
     * uses the shared executor
     */
    public TradingScheduleManager()
    {
        this(ThreadPools.shared());
    }

    /**
     * @param executor executor used to publish the state; the default executor is used if null
     */
    public TradingScheduleManager(Executor executor)
    {
        cache = new Notifier<>();
        clientRef = new AtomicReference<>();
        stateRef = new AtomicReference<>(WeeklySchedule.NULL_SCHEDULE);
        // A null executor falls back to ThreadPools.defaultExecutor().
        this.executor = executor == null ? ThreadPools.defaultExecutor() : executor;
        // The same forwarder instance goes to every ScheduleRequester and is removed from the
        // trading-hours service in unregister.
        listener = new ClientForwarder(this);
    }

    /** The state is reset only if the input parameters changed */
    public void setContracts(boolean active, Contract2... cons)
    {
        // Since && binds tighter than ||, the call returns early on null or empty input or when
        // both the flag and the contracts are unchanged. For example, calling setContracts(true,
        // a, b) twice keeps the state and any in-flight request.
        if (Contract2.isNullOrEmpty(cons)
                || active == this.active && ListSearchUtils.equalArrays(this.contracts, cons))
        {
            return;
        }
        contracts = cons;
        this.active = active;
        // Clearing clientRef makes the compareAndSet of an in-flight requester fail, so its result
        // is not published.
        clientRef.set(null);
        stateRef.set(WeeklySchedule.NULL_SCHEDULE);
    }

    private void attach(ClientBase client, boolean active, Contract2... cons)
    {
        currentClient = client;
        setContracts(active, cons);
    }

    @Override
    public void destroy()
    {
        // Clears the listeners and state first, then detaches the forwarder from the trading-hours
        // service.
        cache.clear();
        clientRef.set(null);
        stateRef.set(WeeklySchedule.NULL_SCHEDULE);
        unregister();
    }

    /** not requested anymore */
    public void unregister()
    {
        appInstance().services().tradingHours().removeListener(listener);
    }

  
    public void addClient(ClientBase chwEndpoint)
    {
        cache.addListener(chwEndpoint);
    }

    /** subscribe with current endpoints manager */
    public void subscribe(ClientBase user)
    {
        // Snapshot of the field, so the check and the request use the same array.
        final Contract2[] contractsToRequest = this.contracts;

        // The client is marked ready on both paths, including the early return.
        user.setReady(true);
        if (isInactive() || Contract2.isNullOrEmpty(contractsToRequest))
        {
            // Delivered synchronously on the caller's thread, not through the executor.
            user.onChange(stateRef.get());
            return;
        }

        // The client joins the Notifier before the request starts, so it cannot miss a result that
        // is published synchronously.
        cache.subscribe(user);
        user.onStart();

        requestNextHours(contractsToRequest);
    }

    public void subscribeWith(boolean active, ClientBase client, Contract2... cons)
    {
        setContracts(active, cons);
        subscribe(client);
    }

    public void switchClient(ClientBase previous, boolean active,  ClientBase current, Contract2... cons)
    {
        if (previous == null)
        {
            // A null previous client only logs a warning; attach still clears currentClient, and
            // the forwarder then drops events while the guard is set.
            Log.warn("Bad usage: unsolicited client can not be null in this case");
        }
        // previous becomes the client that receives forwarded events, while current is the one
        // subscribed to schedule updates.
        attach(previous, active, cons);
        
        subscribe(current);
    }

    private void requestNextHours(Contract2... cons)
    {
        ScheduleRequester requester = new ScheduleRequester(this, listener);
        // The requester is stored before it starts, so a synchronous result, as with zero
        // contracts, passes its compareAndSet check.
        this.clientRef.set(requester);
        requester.requestSchedules(cons);
    }

    private void publishState()
    {
        final WeeklySchedule state = stateRef.get();
        // The state is read now and captured, so a later change does not alter what this task
        // publishes.
        executor.execute(() -> applyState(state));
    }

    private void applyState(WeeklySchedule state)
    {
        cache.publish(state);
    }

    
    
    static ClientBase getClient(TradingScheduleManager o)
    {
        return o.currentClient;
    }
    static boolean isActive(TradingScheduleManager o)
    {
        return o.active;
    }
    static ClientContext getApp() {
        return appInstance();
    }
    /**
     * ClientForwarder checks only whether this array is null; its contents are never read here.
     */
    private static int[] guard;
    
    static AtomicReference<RequestCallback> getClientRef(TradingScheduleManager o)
    {
        return o.clientRef;
    }
    
    static AtomicReference<WeeklySchedule> getStateRef(TradingScheduleManager o)
    {
        return o.stateRef;
    }
    
    static void publishStateOf(TradingScheduleManager o)
    {
        o.publishState();
    }
    static
    {
        // Gives the guard a non-null one-element array by default, unless setGuard has already
        // run.
        if (getGuard() == null)
        {
          setGuard(new int[1]);
        }
    }
    
    public static void setGuard(int[] guard) {
        TradingScheduleManager.guard = guard;
    }
    
    public static int[] getGuard() {
        return guard;
    }
}
