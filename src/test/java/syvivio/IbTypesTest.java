/*
 * Checks IbTypes, which is built from a comma-separated list of NAME/state entries plus an
 * exchange, and TypeExpression, a small boolean language over an order's type and time in force.
 * An entry's state decides whether its type counts as offered, and the exchange can swap one
 * offered order type for another.
 */
package syvivio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import jclient.Contract2;
import jclient.Order;
import norrivio.Attributes;
import org.junit.jupiter.api.Test;

/** A contract's supported order types: the "NAME/state" list parsed, the offered order types, and type expressions over an order. */
class IbTypesTest {

    @Test
    void typeListIsParsedIntoTypesAndOfferedOrderTypes() {
        // MKT at state 1 is offered, STP at state 4 is not, and MIT at state 3 does not count as
        // active.
        IbTypes types = new IbTypes("MKT/1,LMT/1,STP/4,MIT/3,DAY/1", null);
        assertTrue(types.isMarket());
        assertFalse(types.isStop(), "state 4: no longer offered");
        assertFalse(types.isMarketIfTouched(), "state 3 is not active");
        assertTrue(types.containsOrderType(OrderType.MARKET));
        assertFalse(types.containsOrderType(OrderType.STOP));
        // joinNames keeps every parsed name in list order, whatever its state.
        assertEquals("MKT,LMT,STP,MIT,DAY", types.joinNames());
    }

    @Test
    void volatileFlagOnlyForActiveVolatEntryAndUseMidRead() {
        assertTrue(new IbTypes("VOLAT/1,USEMID/1", null).isVolatile());
        // The volatile flag holds for VOLAT at state 1 or 3 but not at state 2, unlike
        // isMarketIfTouched, which rejects state 3.
        assertTrue(new IbTypes("VOLAT/3", null).isVolatile());
        assertFalse(new IbTypes("VOLAT/2", null).isVolatile());
        assertTrue(new IbTypes("VOLAT/1,USEMID/1", null).isUseMid());
    }

    @Test
    void boxExchangeReplacesMarketToLimitInPlace() {
        // With this exchange code, the list offers BOX_TYPE in place of BOX_REPLACED_TYPE; with
        // the other code below, the list keeps BOX_REPLACED_TYPE.
        IbTypes box = new IbTypes("LMT/1,MTL/1", "BOX");
        assertTrue(box.containsOrderType(OrderType.BOX_TYPE));
        assertFalse(box.containsOrderType(OrderType.BOX_REPLACED_TYPE));
        assertTrue(new IbTypes("LMT/1,MTL/1", "ISE").containsOrderType(OrderType.BOX_REPLACED_TYPE));
    }

    @Test
    void expressionOverOrderTypeAndTimeInForce() {
        Order order = new Order(new Contract2(5, "IBM", null, "SMART", "USD"));
        order.setOrderTypeCode("MKT");
        order.setTimeInForce("GTC");
        Attributes none = new Attributes();
        // & needs both sides, | needs either side and ! negates the leaf after it; so STP|GTC
        // holds through GTC alone, and MKT&!GTC fails because GTC is set.
        assertTrue(TypeExpression.parse("MKT&GTC").evaluate(order, none));
        assertTrue(TypeExpression.parse("STP|GTC").evaluate(order, none));
        assertFalse(TypeExpression.parse("MKT&!GTC").evaluate(order, none));
        assertFalse(TypeExpression.parse("NOSUCH").evaluate(order, none), "unknown leaf never matches");
    }
}
