/*
 * Checks OpenCloseAttrib in two parts. The first is reading typed text, where only the first
 * letter decides and an empty value counts as close. The second is updateOpenClose, which fills in
 * a pending order's worked-out value ('A') from its side, or gives an unset buy the account
 * default when its flag argument is true. The tests share two static settings, the field spec's
 * shown flag and the default for account U77, and restore resets both after each test.
 */
package norrivio.attribs;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jalrotor.def.AccountSpec;
import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;
import jfix.FixOrderState;
import jfix.InstrumentType;

/** The open/close field of an order: the text typed into it, and the value worked out from the side or the account. */
class OpenCloseAttribTest {

    /**
     * Static and incremented for each order, so every order built here gets its own contract id,
     * across tests as well.
     */
    private static int conid = 7700;

    @AfterEach
    void restore() {
        // Both settings are static, so without this reset a shown field or an account default
        // would leak into later tests.
        OpenCloseAttrib.getFieldSpecB().setOpenCloseShown(false);
        AccountSpec.setDefaultOpenClose("U77", null);
    }

    @Test
    void onlyTheLeadingLetterOfTheTextCounts() {
        OpenCloseAttrib field = new OpenCloseAttrib();
        field.setValue("open");
        assertEquals("Open", field.getValue());
        // applyText returns whether the value changed. "Close" after "Open" changes it, while "c"
        // maps to the same Close and so returns false.
        assertTrue(field.applyText("Close", (talnozo.MarketRules) null, null));
        assertEquals("Close", field.getValue());
        assertFalse(field.applyText("c", (talnozo.MarketRules) null, null), "still closes");
        assertTrue(field.applyText("", (talnozo.MarketRules) null, null), "cleared");
        assertEquals("", field.getValue());

        assertTrue(field.isUnsetValue(null));
        assertTrue(field.isUnsetValue("???"));
        assertFalse(field.isUnsetValue("O"));
        // isUnsetValue is true for null and for unknown text such as "???", but "" is a set value
        // that reads as close.
        assertFalse(field.isUnsetValue(""), "an empty value reads as close");
        assertTrue(OpenCloseAttrib.isClose("CLOSE"));
        assertFalse(OpenCloseAttrib.isClose("Open"));
        assertFalse(field.supportsInstrument(InstrumentType.CASH), "cash has no position to open or close");
    }

    /** A pending stock order whose open/close is left to be worked out ('A'). */
    private static Order pendingOrder(char side, String account, String openClose) {
        Order order = new Order(new Contract2(conid++, "AAA", ColumnFilter.STOCK, "SMART", "USD"), account);
        order.setSide(side);
        order.setState(FixOrderState.P);
        if (openClose != null) {
            OpenCloseAttrib value = new OpenCloseAttrib();
            // setStringValue stores the code as given, so "A" marks the value as one to be worked
            // out rather than typed.
            value.setStringValue(openClose);
            order.attributes().add(value);
        }
        return order;
    }

    @Test
    void aWorkedOutValueClosesOnASellAndOpensOnAShortSell() {
        OpenCloseAttrib.getFieldSpecB().setOpenCloseShown(true);
        List<Character> values = new ArrayList<>();
        // The sides are FIX side codes. Sell '2' becomes C, short sell '5' becomes O, and buy '1'
        // stays '?' because the side alone cannot decide it.
        for (char side : new char[] { '2', '5', '1' }) {
            Order order = pendingOrder(side, "", "A");
            OpenCloseAttrib.updateOpenClose(order, false);
            values.add(order.attributes().openClose());
        }
        // a buy cannot be worked out from the side
        assertEquals(List.of('C', 'O', '?'), values);

        Order submitted = pendingOrder('2', "", "A");
        // Replacing the pending state P with INITIAL makes updateOpenClose leave the value
        // untouched.
        submitted.setState(FixOrderState.INITIAL);
        OpenCloseAttrib.updateOpenClose(submitted, false);
        assertEquals('?', submitted.attributes().openClose(), "only a pending order is worked out");
    }

    @Test
    void aTypedValueIsKeptAndABuyTakesTheAccountDefaultOnlyWhenUnset() {
        OpenCloseAttrib.getFieldSpecB().setOpenCloseShown(true);
        AccountSpec.setDefaultOpenClose("U77", 'O');

        Order buy = pendingOrder('1', "U77", null);
        // With the second argument true, U77's default 'O' fills the unset buy. With false, the
        // same kind of buy stays '?'.
        OpenCloseAttrib.updateOpenClose(buy, true);
        assertEquals('O', buy.attributes().openClose());

        Order withoutAccount = pendingOrder('1', "U77", null);
        OpenCloseAttrib.updateOpenClose(withoutAccount, false);
        assertEquals('?', withoutAccount.attributes().openClose(), "the account was not chosen");

        Order sell = pendingOrder('2', "U77", null);
        OpenCloseAttrib.updateOpenClose(sell, true);
        assertEquals('?', sell.attributes().openClose(), "only a buy takes the default");

        Order typed = pendingOrder('1', "U77", null);
        // A value set by hand takes priority over the account default.
        typed.attributes().setOpenClose('C');
        OpenCloseAttrib.updateOpenClose(typed, true);
        assertEquals('C', typed.attributes().openClose());
    }
}
