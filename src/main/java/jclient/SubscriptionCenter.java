package jclient;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The session's live subscriptions by kind of data; for depth, which contracts' books are
 * subscribed and whether the application's own screens or only API clients follow them.
 */
public class SubscriptionCenter {

    private final DeepSubscriptions deepSubscriptions = new DeepSubscriptions();

    public DeepSubscriptions getDeepSubscriptions() {
        return deepSubscriptions;
    }

    /** The contracts whose depth books are subscribed, with who follows each. */
    public static final class DeepSubscriptions {
        /** By contract: whether any observer follows the book, and whether the screens do. */
        private final Map<Contract2, boolean[]> followedByScreens = new ConcurrentHashMap<>();

        /** Records the contract's book as subscribed, followed by observers and/or by the screens. */
        public void update( Contract2 contract, boolean hasObservers, boolean hasTwsObservers) {
            if ( contract != null) {
                followedByScreens.put( contract, new boolean[] { hasObservers, hasTwsObservers });
            }
        }

        public void remove( Contract2 contract) {
            if ( contract != null) {
                followedByScreens.remove( contract);
            }
        }

        public boolean contains( Contract2 contract) {
            return contract != null && followedByScreens.containsKey( contract);
        }

        /** The contract's subscribed book is followed by the application's own screens. */
        public boolean isFollowedByScreens( Contract2 contract) {
            boolean[] state = contract == null ? null : followedByScreens.get( contract);
            return state != null && state[1];
        }

        /** The contracts whose depth is subscribed. */
        public List<Contract2> getContracts() {
            return new ArrayList<>( followedByScreens.keySet());
        }
    }
}
