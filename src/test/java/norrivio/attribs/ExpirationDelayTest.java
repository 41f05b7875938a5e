/*
 * Checks isSupported and isModifiable on ExpirationDelay.DEFAULT for a stock order built with a
 * given time in force and state. Only GTD combined with state INITIAL passes both checks; a DAY
 * order and a GTD order in state P fail both.
 */
package norrivio.attribs;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import jfix.FixOrderState;

/** The ticket offers the expiration delay only on a new good-till-date order. */
class ExpirationDelayTest {

    private static Order order(String tif, FixOrderState state) {
        Order o = new Order(new Contract2(7710, "AAA", ColumnFilter.STOCK, "SMART", "USD"));
        o.setTimeInForce(tif);
        o.setState(state);
        return o;
    }

    private static boolean offered(Order o) {
        return ExpirationDelay.DEFAULT.isSupported(o, o.attributes(), o.ibTypes());
    }

    private static boolean editable(Order o) {
        return ExpirationDelay.DEFAULT.isModifiable(o, o.attributes(), o.ibTypes());
    }

    @Test
    void aNewGoodTillDateOrderGetsTheDelay() {
        Order gtd = order("GTD", FixOrderState.INITIAL);
        assertTrue(offered(gtd));
        assertTrue(editable(gtd));
    }

    @Test
    void otherTimesInForceAndSentOrdersDoNot() {
        Order day = order("DAY", FixOrderState.INITIAL);
        assertFalse(offered(day));
        assertFalse(editable(day));

        // A GTD order past the initial state is refused as well, so both checks look at the state
        // as well as the time in force.
        Order sent = order("GTD", FixOrderState.P);
        assertFalse(offered(sent));
        assertFalse(editable(sent));
    }
}
