/*
 * Each test runs against the shared client session after swapping in an advisor login "adv" with
 * accounts U4001 and U4002 and a single allocation profile, Prof1, and then asks
 * AbstractFaRequests.isAllowedFor about one fresh order. The setup saves the session's profiles
 * before replacing them. The user name and accounts are captured earlier, when the test instance
 * is built. The after step puts both back, so tests that use the same ClientContext singleton
 * later see the session as it was.
 */
package advisor;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import allocation.profiles.AllocationProfile;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;

/** Whether an order's account column may take an account: the user's own accounts, or a group or profile of the user's allocations. */
class AbstractFaRequestsTest {

    private final ClientContext session = ClientContext.getInstance();
    private final String user = session.getUserName();
    /**
     * Copied when the test instance is built, before the setup changes the login, so that restore
     * can hand back the original account list.
     */
    private final List<String> accounts = new ArrayList<>(session.getAccounts());
    private KeyedItemList<AllocationProfile> profiles;

    @BeforeEach
    void advisorWithAProfile() {
        session.setLogin("adv", List.of("U4001", "U4002"), false);
        // Saved before it is replaced with the list holding only Prof1, because restore puts this
        // exact list back.
        profiles = session.allocations().getProfiles();
        KeyedItemList<AllocationProfile> mine = new KeyedItemList<>();
        mine.add(new AllocationProfile("Prof1", new allocation.profiles.ListOfAllocations(), 0));
        session.allocations().setProfiles(mine);
    }

    @AfterEach
    void restore() {
        session.allocations().setProfiles(profiles);
        session.setLogin(user, accounts, false);
    }

    private static Order order() {
        return new Order(new Contract2(265598, "AAPL", ColumnFilter.STOCK, "SMART", "USD"));
    }

    @Test
    void ownAccountsAndKnownAllocationsAreAllowed() {
        assertTrue(AbstractFaRequests.isAllowedFor(order(), "U4002"));
        assertTrue(AbstractFaRequests.isAllowedFor(order(), "Prof1"));
        // Prof2 is not in the installed profile list, and U9999 is not one of the login's
        // accounts, so neither passes.
        assertFalse(AbstractFaRequests.isAllowedFor(order(), "Prof2"));
        assertFalse(AbstractFaRequests.isAllowedFor(order(), "U9999"));
    }

    @Test
    void invalidNamesAndAMissingUserAreRefused() {
        assertFalse(AbstractFaRequests.isAllowedFor(order(), "Prof1,U4001"), "a list is not an allocation name");
        // U4001 stays one of the accounts and only the user name becomes empty, so the refusal
        // that follows comes from the missing user.
        session.setLogin("", List.of("U4001"), false);
        assertFalse(AbstractFaRequests.isAllowedFor(order(), "U4001"));
    }
}
