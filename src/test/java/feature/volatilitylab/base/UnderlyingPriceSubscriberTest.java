/*
 * The test primes the contract's shared instrument state with a last price of 100 and then calls
 * onPriceChanged directly. After that call, getUnderlyingPrice reports the price from the state. A
 * later update with an empty snapshot, followed by another call, leaves the reported price at 100.
 */
package feature.volatilitylab.base;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.InstrumentState;
import jclient.TopView;
import jclient.record.KeepAlivePreference;
import jclient.record.TickSnapshot;
import jfix.ColumnFilter;

/** The underlying price a volatility chart follows. */
class UnderlyingPriceSubscriberTest {

    @Test
    void anUpdateWithoutAValidPriceKeepsThePreviousOne() {
        Contract2 c = new Contract2(9810, "UPS", ColumnFilter.STOCK, "SMART", "USD");
        InstrumentState state = c.getState().withKeepAlive(KeepAlivePreference.AS_IS);
        state.update(TopView.REGULAR, TickSnapshot.NONE.withLast(100, 100));
        UnderlyingPriceSubscriber subscriber = new UnderlyingPriceSubscriber(c, null);
        // A null event still yields the price set in the state above.
        subscriber.onPriceChanged(null);
        assertEquals(100, subscriber.getUnderlyingPrice());

        // TickSnapshot.NONE carries no last price, so this update has no valid price to take.
        state.update(TopView.REGULAR, TickSnapshot.NONE);
        subscriber.onPriceChanged(null);
        assertEquals(100, subscriber.getUnderlyingPrice());
        subscriber.destroy();
    }
}
