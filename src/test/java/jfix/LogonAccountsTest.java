/*
 * Tests how FixLogon.createFromProfile reads the accounts of a logon answer, using the shared
 * ClientContext and its currency manager. The account tags fill AccountAdditionInfo with the
 * accounts and their parent, and tag 1 picks the account the session logs on with, replaced by its
 * parent when one is listed.
 */
package jfix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Set;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;

/** The accounts the server's logon answer gives: the account list and the account the session logs on with. */
class LogonAccountsTest {

    private static FixLogon answer(String fields) {
        ClientContext context = ClientContext.instance();
        // Pipes become the separator char before the message is parsed.
        return FixLogon.createFromProfile(new ProxyMessage(fields.replace('|', FixMessageBase.SEPARATOR_CHAR)),
                context.getCurrencyManager(), context);
    }

    @Test
    void theAnswersAccountsAreListedUnderTheirParent() {
        // 8092 is split on the semicolon into U1 and U2, which with F1 make the three accounts.
        FixLogon logon = answer("35=A|6095=F1|8092=U1;U2|6845=F1");
        AccountAdditionInfo info = logon.getAccountInfo();
        assertEquals(Set.of("F1", "U1", "U2"), info.getAccounts());
        // Looking up u2 in lower case still finds U2.
        assertEquals("F1", info.findAccount("u2").getParentAccount(), "accounts are found whatever their case");
        assertNull(info.findAccount("U3"));
        assertTrue(info.isComplete());
        assertEquals("F1", info.getDefaultAccount());
    }

    @Test
    void anAccountWithAListedParentLogsOnAsTheParent() {
        FixLogon logon = answer("35=A|6095=F1|8092=U1|6845=F1|1=U1");
        // Tag 1 is U1, whose parent is F1, so the session logs on as F1 and the parent info is F1,
        // already initialized.
        assertTrue(logon.isUsingParentAccount());
        assertEquals("F1", logon.getLogonAccount());
        assertEquals("F1", logon.getParentAccountInfo().getAccount());
        assertTrue(logon.getParentAccountInfo().isInitialized());
    }

    @Test
    void anAccountWithoutAParentLogsOnAsItself() {
        // Without the child list U1 has no parent, so it remains the logon account and its own
        // parent info.
        FixLogon logon = answer("35=A|6095=U1|1=U1");
        assertFalse(logon.isUsingParentAccount());
        assertEquals("U1", logon.getLogonAccount());
        assertEquals("U1", logon.getParentAccountInfo().getAccount());
    }
}
