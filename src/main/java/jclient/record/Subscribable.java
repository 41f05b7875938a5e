package jclient.record;

/**
 * Something that keeps market data coming while subscribed; destroy() ends it for good.
 */
public interface Subscribable {

    /** Does nothing; stands in where there is nothing to subscribe. */
    Subscribable NO_OP = new Subscribable() {
        @Override
        public void subscribe() {
        }

        @Override
        public void desubscribe() {
        }

        @Override
        public void destroy() {
        }

        @Override
        public String toString() {
            return "Subscribable.NO_OP";
        }
    };
    Subscribable EMPTY = NO_OP;
    Subscribable DEFAULT = NO_OP;

    void subscribe();

    void desubscribe();

    void destroy();

    /** Subscribes again, e.g. after the settings of the data changed. */
    default void refresh() {
        desubscribe();
        subscribe();
    }
}
