package jclient.record;

/**
 * Base of a named subscription to a contract's market data records: it knows whether its data may
 * be served from a kept-alive cache, and whether it is subscribed. Subclasses subscribe and
 * desubscribe.
 */
public abstract class AbstractRecordSubscriber implements Subscribable {

    private final String name;
    private final KeepAlivePreference keepAlive;

    protected AbstractRecordSubscriber(String name, KeepAlivePreference keepAlive) {
        this.name = name;
        this.keepAlive = keepAlive != null ? keepAlive : KeepAlivePreference.AS_IS;
    }

    public String getName() {
        return name;
    }

    public KeepAlivePreference getKeepAlivePreference() {
        return keepAlive;
    }

    /** Whether the data may come from a kept-alive cache. */
    public boolean keepAliveAllowed() {
        return keepAlive != KeepAlivePreference.AS_IS;
    }

    /** Whether the subscription's data is live; subclasses say when it is. */
    public boolean isActive() {
        return isEnabled();
    }

    /** Whether the subscription takes data at all. */
    public boolean isEnabled() {
        return true;
    }

    /** Ends the subscription. */
    @Override
    public void destroy() {
        desubscribe();
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "[" + name + "]";
    }
}
