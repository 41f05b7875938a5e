/*
 * Tests the reference counting of tick listeners in the ContractSubscriptions taken from a
 * Contract2. Each listener records its subscribe and unsubscribe calls in one shared list. With
 * two listeners on one tick type, the test checks that only the first listener is asked to
 * subscribe, that only it is asked to unsubscribe once both have left, and that the type is then
 * no longer subscribed.
 */
package jclient;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import jfix.ColumnFilter;
import torlerel.TorleRelType;

/** Tick listeners of a contract: the first one of a type starts its data, the last one to leave stops it. */
class ContractSubscriptionsTest {

    /**
     * Shared by every listener and kept in call order, so the assertion checks both which calls
     * happened and their sequence.
     */
    private final List<String> calls = new ArrayList<>();

    private TickListener listener(String name) {
        return new TickListener() {
            @Override
            public void subscribe() {
                calls.add(name + " subscribe");
            }

            @Override
            public void unsubscribe() {
                calls.add(name + " unsubscribe");
            }
        };
    }

    @Test
    void lastListenerLeavingStopsTheDataTheFirstOneStarted() {
        ContractSubscriptions subscriptions = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD").getSubscriptions();
        TickListener first = listener("A");
        TickListener second = listener("B");
        subscriptions.subscribeTick(TorleRelType.AVERAGE_VOLUME, first);
        subscriptions.subscribeTick(TorleRelType.AVERAGE_VOLUME, second);
        // Listeners leave in the order they joined, so B is the last one out.
        subscriptions.unsubscribeTick(TorleRelType.AVERAGE_VOLUME, first);
        subscriptions.unsubscribeTick(TorleRelType.AVERAGE_VOLUME, second);

        // B never records a call: the data is started and stopped through A, the listener that
        // started it.
        assertEquals(List.of("A subscribe", "A unsubscribe"), calls);
        // Once the last listener is gone, the tick type has no subscription left.
        assertFalse(subscriptions.hasTick(TorleRelType.AVERAGE_VOLUME));
    }
}
