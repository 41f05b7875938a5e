/*
 * Checks what each cross strategy's apply does to an order. CrossOrderReset clears the cross user,
 * code and quantity and sets the restriction to '0', leaving the account alone. CrossOrderBase
 * writes the logged-in user of the installed ClientContext as the cross user.
 */
package norrivio.attribs.cross;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;

import jfix.ColumnFilter;

import norrivio.Attributes;

/** What choosing a cross type does to an order: the reset strategy clears the cross fields, the solicitation one stamps the user. */
class CrossOrderBaseTest {

    /**
     * Fills in every cross field plus an account, so the reset test can see which fields change
     * and which stay.
     */
    private static Order order() {
        Order o = new Order(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
        Attributes a = o.getAttributes();
        a.setAccount("U1");
        a.setCrossUserName("old");
        a.setCrossCode(40);
        a.setCrossQuantity(300);
        return o;
    }

    @Test
    void resetClearsCrossFields() {
        Order o = order();
        o.getOrderFields().setRestriction('X');
        new CrossOrderReset().apply(o);
        Attributes a = o.getAttributes();
        assertNull(a.getCrossUserName());
        // Integer.MAX_VALUE is the cleared value for the numeric cross fields.
        assertEquals(Integer.MAX_VALUE, a.getCrossCode());
        assertEquals(Integer.MAX_VALUE, a.getCrossQuantity());
        assertEquals('0', o.getOrderFields().getRestriction());
        assertEquals("U1", a.getAccount());
    }

    @Test
    void solicitationStampsCurrentUser() {
        ClientContext previous = ClientContext.getInstance();
        ClientContext session = new ClientContext(null);
        session.setLogin("trader7", List.of("U1"), false);
        // Installing a new context replaces the shared session, so the previous one is put back in
        // finally to keep other tests unaffected.
        ClientContext.install(session);
        try {
            Order o = order();
            new CrossOrderBase().apply(o);
            assertEquals("trader7", o.getAttributes().getCrossUserName());
        } finally {
            ClientContext.install(previous);
        }
    }
}
