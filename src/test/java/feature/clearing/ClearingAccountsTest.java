package feature.clearing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/** The account an order clears to: the name as given when the rules list it, else its marked or unmarked form. */
class ClearingAccountsTest {

    private final ClearingEvent rules = new ClearingEvent();

    private void listed(String account) {
        ClearingItem item = new ClearingItem("IB", false, true);
        item.setAccount(account, account);
        rules.add(item);
    }

    /** An order of no group and no chosen clearing under the rules; only these are read. */
    private ThreadStateGuard order() {
        return (ThreadStateGuard) java.lang.reflect.Proxy.newProxyInstance(ThreadStateGuard.class.getClassLoader(),
                new Class<?>[] {ThreadStateGuard.class}, (proxy, method, args) ->
                        "getClearingLogic".equals(method.getName()) ? rules : null);
    }

    @Test
    void theNameAsGivenWinsOverItsOtherForm() {
        listed("U123");
        listed("UG123");
        assertEquals("U123", ClearingAccounts.resolveAccountName(order(), "U123"));
        assertEquals("UG123", ClearingAccounts.resolveAccountName(order(), "UG123"));
    }

    @Test
    void anUnmarkedNameFindsItsMarkedFormAndAMarkedOneItsPlainForm() {
        listed("UG123");
        listed("U555");
        assertEquals("UG123", ClearingAccounts.resolveAccountName(order(), "U123"));
        assertEquals("U555", ClearingAccounts.resolveAccountName(order(), "UG555"));
        assertNull(ClearingAccounts.resolveAccountName(order(), "U999"));
        assertNull(ClearingAccounts.resolveAccountName(order(), "UG999"));
        // a non-clearing account has no marked form to try
        listed("NCG12");
        assertNull(ClearingAccounts.resolveAccountName(order(), "NC12"));
    }
}
