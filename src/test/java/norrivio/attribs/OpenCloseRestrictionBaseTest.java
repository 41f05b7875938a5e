/*
 * Checks canEdit and isVisible of OpenCloseAttrib for pending buy orders. With the static shown
 * flag on, the field is visible for each order tested. Only a typed value on a pending order
 * without a parent is editable. With the flag off, a plain order hides the field, while an order
 * with an account and a typed value shows and edits it again. restore turns the flag off after
 * each test, so the result does not depend on test order.
 */
package norrivio.attribs;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import jfix.FixOrderState;

/** Whether an order ticket shows the open/close field and lets the user set it: typed, worked out, inherited or not applicable. */
class OpenCloseRestrictionBaseTest {

    private static int conid = 7800;
    /**
     * One field instance does the checking for every order in a test, while each order carries its
     * own value in its attributes.
     */
    private final OpenCloseAttrib field = new OpenCloseAttrib();

    @AfterEach
    void restore() {
        OpenCloseAttrib.getFieldSpecB().setOpenCloseShown(false);
    }

    private static Order pending(String account, String openClose) {
        Order order = new Order(new Contract2(conid++, "AAA", ColumnFilter.STOCK, "SMART", "USD"), account);
        order.setSide('1');
        order.setState(FixOrderState.P);
        if (openClose != null) {
            OpenCloseAttrib value = new OpenCloseAttrib();
            value.setStringValue(openClose);
            order.attributes().add(value);
        }
        return order;
    }

    /**
     * Both helpers pass the order's own attributes and types, which is how the ticket asks about
     * that order.
     */
    private boolean editable(Order o) {
        return field.canEdit(o, o.attributes(), o.ibTypes());
    }

    private boolean visible(Order o) {
        return field.isVisible(o, o.attributes(), o.ibTypes());
    }

    @Test
    void withTheFieldShownATypedValueIsEditableAWorkedOutOneIsShownOnlyAndAChildInherits() {
        OpenCloseAttrib.getFieldSpecB().setOpenCloseShown(true);
        Order typed = pending("", "O");
        assertTrue(visible(typed));
        assertTrue(editable(typed));

        Order auto = pending("", "A");
        assertTrue(visible(auto));
        assertFalse(editable(auto), "worked out from the side");

        Order child = pending("", "O");
        // Giving the order a parent makes its value inherited, so it is visible but not editable
        // even though it was typed.
        child.setParent(pending("", "O"));
        assertTrue(visible(child));
        assertFalse(editable(child), "taken from the parent");

        Order submitted = pending("", "O");
        submitted.setState(FixOrderState.INITIAL);
        assertFalse(editable(submitted), "only a pending order is edited");
    }

    @Test
    void withTheFieldHiddenOnlyAnAccountOrAValueOnTheOrderBringsItBack() {
        Order plain = pending("", null);
        assertFalse(visible(plain));
        assertFalse(editable(plain));

        Order forAccount = pending("U78", "C");
        assertTrue(visible(forAccount));
        assertTrue(editable(forAccount));

        // A worked-out 'A' stays read-only even when an account brings the field back.
        Order autoForAccount = pending("U78", "A");
        assertFalse(editable(autoForAccount));
    }
}
