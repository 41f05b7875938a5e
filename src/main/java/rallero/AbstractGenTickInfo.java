package rallero;

/**
 * A subscription to generic ticks shared by several records.
 */
public abstract class AbstractGenTickInfo {

    /** What adding or removing a record changed: nothing, the shown data, or also the subscription. */
    public enum SubscriberAction {
        NO_CHANGE,
        UPDATE_ONLY,
        UPDATE_AND_SUBSCRIPTION_CHANGE;

        public boolean changesSubscription() {
            return this == UPDATE_AND_SUBSCRIPTION_CHANGE;
        }
    }
}
