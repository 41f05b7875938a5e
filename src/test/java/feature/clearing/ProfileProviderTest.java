/*
 * Checks which ClearingItem ProfileProvider.resolve returns for an account, an exchange, a profile
 * name, a rule set and a fourth string. The item helper adds items to one shared rule set in
 * order. An item matches when its account fits and either its label or its group name equals the
 * name. Among the matches, one whose clearing firm equals the exchange wins over the first in
 * order.
 */
package feature.clearing;

import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import org.junit.jupiter.api.Test;

/** The route a named clearing profile stands for in an account's rules, preferring the one cleared by the exchange. */
class ProfileProviderTest {

    /**
     * JUnit makes a new instance for each test method, so each test gets a fresh rule set.
     */
    private final ClearingEvent rules = new ClearingEvent();

    private ClearingItem item(String account, String label, String group, String firm) {
        ClearingItem item = new ClearingItem("Away", false, true);
        item.setAccount(account, account);
        item.setLabel(label);
        item.setGroupName(group);
        // The first argument of setClearing is the firm that is compared with the exchange passed
        // to resolve.
        item.setClearing(firm, null, null);
        rules.add(item);
        return item;
    }

    @Test
    void theItemClearedByTheExchangeIsPreferredOverTheFirstOneNamed() {
        ClearingItem first = item("U1", "Swaps", null, "FIRM1");
        ClearingItem byExchange = item("U1", "Other", "Swaps", "NYSE");
        // NYSE equals the second item's firm, matched through its group name, so that item wins
        // even though the first item comes earlier.
        assertSame(byExchange, ProfileProvider.resolve("U1", "NYSE", "Swaps", rules, "DIRECT"));
        // No item is cleared by ARCA, so the first matching item in order is returned. The same
        // happens with no exchange.
        assertSame(first, ProfileProvider.resolve("U1", "ARCA", "Swaps", rules, "DIRECT"));
        assertSame(first, ProfileProvider.resolve("U1", null, "Swaps", rules, "DIRECT"));
    }

    @Test
    void otherAccountsAndOtherNamesDoNotMatch() {
        item("U2", "Swaps", null, "NYSE");
        item("U1", "Futures", "Hedge", "NYSE");
        assertNull(ProfileProvider.resolve("U1", "NYSE", "Swaps", rules, "DIRECT"));
        // A null name matches nothing, and a null rule set gives null.
        assertNull(ProfileProvider.resolve("U1", "NYSE", null, rules, "DIRECT"));
        assertNull(ProfileProvider.resolve("U1", "NYSE", "Swaps", null, "DIRECT"));
    }
}
