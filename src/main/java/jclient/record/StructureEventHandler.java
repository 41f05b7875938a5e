package jclient.record;

/**
 * A named subscription handle that keeps a contract's market data record subscribed for its owner,
 * with the owner's keep-alive preference. The name shows in logs.
 */
public class StructureEventHandler implements RecordSubscriber {
    private final String name;
    private final KeepAlivePreference preference;

    public StructureEventHandler( String name, KeepAlivePreference preference) {
        this.name = name;
        this.preference = preference != null ? preference : KeepAlivePreference.AS_IS;
    }

    public String getName() {
        return name;
    }

    @Override
    public KeepAlivePreference getKeepAlivePreference() {
        return preference;
    }

    @Override
    public String toString() {
        return "StructureEventHandler[" + name + "]";
    }
}
