/*
 * Tests TickSubscription's lifecycle against a contract's generic-tick listeners and the shared
 * RefreshScheduler singleton. request registers the subscription under its tick key and schedules
 * its refresh, and destroy undoes both. After destroy, neither request nor onTick may register it
 * again. Each test uses its own contract id and tick key.
 */
package feature.volatilitylab.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.record.RefreshScheduler;

import jfix.ColumnFilter;

import torlerel.TickSubscription;

/** A generic-tick subscription: subscribing registers it with the contract's ticks and refreshes, destroying ends it for good. */
class AbstractVolatilitySubscriberTest {

    @Test
    void subscribingRegistersTheTickKeyAndTheRefresh() {
        Contract2 contract = new Contract2(265598, "AAPL", ColumnFilter.STOCK, "SMART", "USD");
        TickSubscription subscription = new TickSubscription("a=vol", contract);
        // destroy runs in finally, because the scheduler is shared and an entry left scheduled
        // would carry over into later tests.
        try {
            subscription.request();
            // The cast to Object selects the getListeners overload that takes a key object.
            assertEquals(List.of(subscription), contract.getGenericTicks().getListeners((Object) "a=vol"));
            assertTrue(RefreshScheduler.getInstance().isScheduled(subscription));
        } finally {
            subscription.destroy();
        }
    }

    @Test
    void aDestroyedSubscriptionStaysOff() {
        Contract2 contract = new Contract2(265599, "MSFT", ColumnFilter.STOCK, "SMART", "USD");
        TickSubscription subscription = new TickSubscription("b=vol", contract);
        subscription.request();
        subscription.destroy();
        assertTrue(contract.getGenericTicks().getListeners((Object) "b=vol").isEmpty());
        assertFalse(RefreshScheduler.getInstance().isScheduled(subscription));

        subscription.request();
        // A null event is passed; the test checks only that nothing is registered or scheduled
        // afterwards.
        subscription.onTick((jclient.RecordEvent) null);
        assertTrue(contract.getGenericTicks().getListeners((Object) "b=vol").isEmpty(), "no new registration after destroy");
        assertFalse(RefreshScheduler.getInstance().isScheduled(subscription));
    }
}
