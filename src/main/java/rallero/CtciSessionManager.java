package rallero;

/**
 * A source market data is delivered for, such as a contract: records and generic tick
 * subscriptions are matched to the source they were requested for.
 *
 * @param <T> the kind of source
 */
public interface CtciSessionManager<T> {

    /** The conid of the instrument the source delivers data for. */
    int getConid();

    /** Whether the source is aware of generic ticks, so they are dispatched to it; sources say no unless they tell otherwise. */
    default boolean getAwareness() {
        return false;
    }
}
