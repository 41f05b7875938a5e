/*
 * Checks how a logon answer, read from a stored message through FixLogon.createFromProfile with
 * the shared client context, fills the session values the client uses. Fields that are absent fall
 * back to defaults.
 */
package jfix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;

/** The server's logon answer read at start-up into the session values the client works with. */
class BaseFixLogonTest {

    private static FixLogon answer(String fields) {
        ClientContext context = ClientContext.instance();
        // Each '|' in the test text is replaced by the message separator before parsing.
        return FixLogon.createFromProfile(new ProxyMessage(fields.replace('|', FixMessageBase.SEPARATOR_CHAR)),
                context.getCurrencyManager(), context);
    }

    @Test
    void theAnswersSessionValuesAreRead() {
        // Tags read here: 34 heartbeat, 6179 logon timeout, 6059 sequence number, 8035 IP address,
        // 6956 retry count, 8348 broker name and 6254 logon label.
        FixLogon logon = answer("35=A|34=30|6179=45|6059=7|8035=10.0.0.1|6956=0|8348=Acme|6254=Main");
        assertEquals(30, logon.getHeartbeatInterval());
        assertEquals(45, logon.getLogonTimeout());
        assertEquals(7, logon.getSequenceNumber());
        assertEquals("10.0.0.1", logon.getIpAddress());
        assertEquals(0, logon.getRetryCount(), "a received 0 is kept");
        assertEquals("Acme", logon.getBrokerName());
        assertEquals("Main", logon.getLogonLabel());
    }

    @Test
    void missingFieldsFallBackToTheirDefaults() {
        FixLogon logon = answer("35=A");
        // With no 6956 the retry count is -1, which is how a missing value is told apart from a
        // received 0.
        assertEquals(-1, logon.getRetryCount());
        // The broker name defaults to "BROKER".
        assertEquals("BROKER", logon.getBrokerName());
        assertEquals(0, logon.getTagValue("STK", "x"), "no combo leg data was received");
        assertNull(logon.getParentAccountInfo(), "no account, no parent");
        assertFalse(logon.isUsingParentAccount());
    }
}
