/*
 * Tests the text FixSummaryRequest encodes: a 6040=55 header, the 6036 flag, the 6529 request id
 * and the 6374 symbols, then either 6095 with an explicit account list or 6160 with the spec's
 * account and 6700 with a group. One test switches on the shared "noAll" feature and switches it
 * off in a finally block so later tests see the default.
 */
package jfix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import org.junit.jupiter.api.Test;

import jalrotor.def.AccountSpec;
import jclient.ClientContext;
import trader.order.OrderKind;

/** Account summary requests: the header, symbols, and which accounts and group the server is asked about. */
class FixSummaryRequestTest {

    private static String encode(FixSummaryRequest request) {
        StringBuffer buf = new StringBuffer();
        // encode appends to a StringBuffer; separators become pipes for comparison.
        request.encode(buf);
        return buf.toString().replace(FixMessageBase.FIELD_SEPARATOR, "|");
    }

    @Test
    void explicitAccountsAreAskedForByList() {
        FixSummaryRequest r = new FixSummaryRequest(new AccountSpec("U1", "M1"), new String[] { "NetLiq", "Cash" }, null,
                false, OrderKind.STANDARD, List.of("U2", "U3"));
        String fix = encode(r);
        // Symbols are joined by commas in the given order, and the explicit list U2,U3 goes in
        // 6095.
        assertTrue(fix.startsWith("6040=55|6036=1|6529=" + r.getRequestId() + "|6374=NetLiq,Cash|6095=U2,U3|"), fix);
        assertFalse(fix.contains("6160="), "no single destination");
        // Request ids start with the SR. prefix.
        assertTrue(r.getRequestId().startsWith("SR."));
    }

    @Test
    void faGroupRequestGoesToTheSpecsAccountWithItsGroup() {
        // With group G1 the request ends with 6160=U1 and 6700=G1.
        assertTrue(encode(new FixSummaryRequest(new AccountSpec("U1"), new String[] { "NetLiq" }, "G1",
                OrderKind.STANDARD)).endsWith("|6374=NetLiq|6160=U1|6700=G1|"));
        // without an explicit group the spec's own group is sent
        assertTrue(encode(new FixSummaryRequest(new AccountSpec("All"), new String[] { "NetLiq" }, null,
                OrderKind.STANDARD)).endsWith("|6160=All|6700=All|"));
    }

    @Test
    void allGroupIsNotAskedForWithTheNoAllFeature() {
        // The feature flag lives in the shared ClientContext, so it is reset in finally even when
        // an assertion fails.
        ClientContext.getInstance().getFeatures().setEnabled("noAll", true);
        try {
            String fix = encode(new FixSummaryRequest(new AccountSpec("All"), new String[] { "NetLiq" }, null,
                    OrderKind.STANDARD));
            // With noAll on, the All spec gets no 6160 field, while the symbols are still sent.
            assertFalse(fix.contains("6160="), fix);
            assertTrue(fix.contains("6374=NetLiq"));
        } finally {
            ClientContext.getInstance().getFeatures().setEnabled("noAll", false);
        }
    }

    @Test
    void requestWithoutAKindNamesNoSymbols() {
        String fix = encode(new FixSummaryRequest(new AccountSpec("U1"), new String[] { "NetLiq" }, "G1", false, null, null));
        // A null kind gives 6036=0 and leaves out 6374.
        assertTrue(fix.startsWith("6040=55|6036=0|"), fix);
        assertFalse(fix.contains("6374="));
        assertTrue(fix.endsWith("|6160=U1|6700=G1|"), "no accounts found: the spec's id is still sent");
    }
}
