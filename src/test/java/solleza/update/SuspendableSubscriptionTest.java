/*
 * Checks the suspend-and-resume rules of SuspendableSubscription, using Feed objects that count
 * the calls they receive. A desubscribe suspends only the first period's feed at once and leaves
 * the second period and any secondary listener to onTimeout; subscribe resumes both periods; after
 * destroy, no later call reaches a feed. A repeated call in the same state changes no counter, and
 * a feed replaced through a setter is no longer driven.
 */
package solleza.update;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.record.Subscribable;

/** A chart's market data subscription that is suspended while hidden: the first period stops at once, the second only after the timeout. */
class SuspendableSubscriptionTest {

    /** Counts the calls the subscription makes. */
    private static final class Feed implements Subscribable {
        /**
         * Number of subscribe calls this feed has received.
         */
        int subscribed;
        /**
         * Number of desubscribe calls this feed has received.
         */
        int desubscribed;

        @Override
        public void subscribe() {
            subscribed++;
        }

        @Override
        public void desubscribe() {
            desubscribed++;
        }

        @Override
        public void destroy() {
        }
    }

    /**
     * JUnit builds a new test instance for each method, so every test gets a fresh subscription.
     */
    private final SuspendableSubscription subscription = new SuspendableSubscription();

    @AfterEach
    void stopTimer() {
        // Runs after each test, even a failed one, so no subscription is left undestroyed.
        subscription.destroy();
    }

    @Test
    void suspendStopsTheFirstPeriodAndTheTimeoutTheSecond() {
        Feed first = new Feed();
        Feed second = new Feed();
        subscription.setFirstPeriod(first);
        subscription.setSecondPeriod(second);
        assertTrue(subscription.isSubscribed()); // a new subscription counts as subscribed

        subscription.desubscribe();
        assertFalse(subscription.isSubscribed());
        assertEquals(1, first.desubscribed);
        assertEquals(0, second.desubscribed);
        subscription.desubscribe(); // already suspended: nothing more
        assertEquals(1, first.desubscribed);

        // The timeout then suspends the second period, and the first is not desubscribed a second
        // time.
        subscription.onTimeout();
        assertEquals(1, second.desubscribed);
        assertEquals(1, first.desubscribed);
    }

    @Test
    void resumeSubscribesBothPeriodsOnceAndALateTimeoutDoesNothing() {
        Feed first = new Feed();
        Feed second = new Feed();
        subscription.setFirstPeriod(first);
        subscription.setSecondPeriod(second);
        subscription.subscribe();
        assertEquals(1, first.subscribed);
        assertEquals(1, second.subscribed);
        subscription.subscribe(); // already subscribed
        assertEquals(1, first.subscribed);

        subscription.desubscribe();
        // Resuming after a suspend subscribes both feeds again, bringing each subscribe count to
        // two.
        subscription.subscribe();
        assertTrue(subscription.isSubscribed());
        assertEquals(2, first.subscribed);
        assertEquals(2, second.subscribed);
        // A timeout that arrives after the resume finds the subscription active and leaves the
        // second period subscribed.
        subscription.onTimeout();
        assertEquals(0, second.desubscribed);
    }

    @Test
    void aDestroyedSubscriptionIgnoresEveryCall() {
        Feed first = new Feed();
        subscription.setFirstPeriod(first);
        // Once destroyed, the subscription reports itself as not subscribed, and none of the calls
        // that follow reaches the feed.
        subscription.destroy();
        assertFalse(subscription.isSubscribed());
        subscription.subscribe();
        subscription.desubscribe();
        subscription.onTimeout();
        assertFalse(subscription.isSubscribed());
        assertEquals(0, first.subscribed);
        assertEquals(0, first.desubscribed);
    }

    @Test
    void aReplacedPeriodIsNoLongerDriven() {
        Feed old = new Feed();
        Feed current = new Feed();
        Feed oldSecond = new Feed();
        subscription.setFirstPeriod(old);
        // Setting a new first period drops the old feed entirely: it receives neither the suspend
        // nor the resume.
        subscription.setFirstPeriod(current);
        subscription.setSecondPeriod(oldSecond);
        // With the second period set to null, the timeout has no second feed to reach.
        subscription.setSecondPeriod(null);
        subscription.desubscribe();
        subscription.onTimeout();
        subscription.subscribe();
        assertEquals(0, old.desubscribed);
        assertEquals(0, old.subscribed);
        assertEquals(1, current.desubscribed);
        assertEquals(1, current.subscribed);
        assertEquals(0, oldSecond.desubscribed);

        Feed extra = new Feed();
        subscription.addSecondary(extra); // a listener that stays through a suspend until the timeout
        subscription.desubscribe();
        assertEquals(0, extra.desubscribed);
        subscription.onTimeout();
        assertEquals(1, extra.desubscribed);
        // A removed listener is not subscribed on resume.
        subscription.removeListener(extra);
        subscription.subscribe();
        assertEquals(0, extra.subscribed);
    }
}
