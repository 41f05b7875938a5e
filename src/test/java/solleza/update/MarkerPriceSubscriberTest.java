/*
 * Checks that refresh on a MarkerPriceSubscriber pulls both values from its Settings2 source into
 * the session, storing the plain read as the current value and the reference read as the
 * reference.
 */
package solleza.update;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import jclient.InstrumentState;

/** A marker price subscriber loads the current and the reference value of its instrument. */
class MarkerPriceSubscriberTest {

    @Test
    void theSessionShowsTheCurrentValueAsCurrentAndTheReferenceAsReference() {
        // The read returns 90 for the reference and 100 otherwise, so any swap between the two
        // values would fail the asserts.
        Settings2 source = new Settings2(null) {
            @Override
            protected double read(InstrumentState state, boolean reference) {
                return reference ? 90 : 100;
            }
        };
        MarkerPriceSubscriber subscriber = new MarkerPriceSubscriber(new InstrumentState(null), source);
        subscriber.refresh();
        assertEquals(100, subscriber.getSession().getCurrent());
        assertEquals(90, subscriber.getSession().getReference());
    }
}
