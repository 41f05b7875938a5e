package talrenex;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jalrotor.AccountFilter;
import jalrotor.def.AccountSpec;

/** The trade list's profile filter: accounts first, group rows always, then the profile in place of the text pattern. */
class ProfileFilterTest {

    private static DataRow row(String account, boolean group) {
        DataRow row = new DataRow();
        row.setAccount(new AccountSpec(account));
        row.setAccountText(account);
        row.setAggregate(group);
        return row;
    }

    @Test
    void theProfileDecidesForRowsOfShownAccountsAndGroupRowsAlwaysPass() throws Exception {
        ExecStatusBar[] bar = new ExecStatusBar[1];
        SwingUtilities.invokeAndWait(() -> bar[0] = new ExecStatusBar(new JFrame()));
        ProfileFilter filter = new ProfileFilter(bar[0]);
        DataRow u1 = row("U1", false);
        DataRow u2 = row("U2", false);
        assertTrue(filter.matches(u1)); // no account filter, no profile, no pattern

        bar[0].setProfileFilter(r -> "U1".equals(r.getAccountText()));
        assertTrue(filter.matches(u1));
        assertFalse(filter.matches(u2));
        assertTrue(filter.matches(row("U2", true)), "a group row passes the profile");

        bar[0].setAccountFilter(new AccountFilter(new AccountSpec("U2")));
        assertFalse(filter.matches(u1), "a hidden account never matches");
        assertFalse(filter.matches(row("U1", true)), "not even as a group row");
        assertFalse(filter.matches(u2), "a shown account still needs the profile");
        bar[0].setProfileFilter(null);
        assertTrue(filter.matches(u2));
    }
}
