package jclient;

import java.awt.GraphicsEnvironment;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;

/**
 * The managers of a session that parts register by name (a partition manager, a browser
 * manager, ...) and look up by the same name, and the threads background work runs on.
 */
public class ClientServices {

    private final Map<String, Object> byName = new ConcurrentHashMap<>();
    private final ScheduledExecutorService executor;

    public ClientServices( ScheduledExecutorService executor) {
        this.executor = executor;
    }

    /** Registers the manager under its name, replacing one registered before. */
    public void register( String name, Object service) {
        byName.put( name, service);
    }

    public void unregister( String name) {
        byName.remove( name);
    }

    /** The manager registered under the name, or null when none is. */
    public Object lookup( String name) {
        return byName.get( name);
    }

    public Object get( String name) {
        return lookup( name);
    }

    public Object getService( String name) {
        return lookup( name);
    }

    /** Runs background work of the session. */
    public ScheduledExecutorService getExecutor() {
        return executor;
    }

    public ScheduledExecutorService getScheduler() {
        return executor;
    }

    /** True when there is no screen: the session runs without windows. */
    public boolean isHeadless() {
        return GraphicsEnvironment.isHeadless();
    }

    private final TradingHoursCache tradingHoursCache = new TradingHoursCache();

    /** The trading hours received in the session, by contract. */
    public TradingHoursCache getTradingHoursCache() {
        return tradingHoursCache;
    }

    private final PositionSubscriptions positionSubscriptions = new PositionSubscriptions();

    /** Who follows the positions of which account. */
    public PositionSubscriptions getPositionSubscriptions() {
        return positionSubscriptions;
    }

    private final MessageBus messageBus = new MessageBus();
    private final SubscriptionService subscriptionService = new SubscriptionService();

    /** Messages of the session, such as failed edits, for whoever subscribed. */
    public MessageBus getMessageBus() {
        return messageBus;
    }

    /** The market data subscription page. */
    public SubscriptionService getSubscriptionService() {
        return subscriptionService;
    }

    /** Runs work that needs no particular thread. */
    public java.util.concurrent.Executor getDefaultExecutor() {
        return executor;
    }

    /** Runs long background work. */
    public java.util.concurrent.Executor getBackgroundExecutor() {
        return executor;
    }
}
