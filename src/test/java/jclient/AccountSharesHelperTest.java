/*
 * Tests the two static functions of AccountSharesHelper. tagFor picks the label over the account
 * list from the view context and three boolean flags, and it returns null when no label fits.
 * collectAccounts builds the account list for a context from sets of free and managed account ids
 * and of master and local account specs, keeping the order of the sets. The test names take the
 * first flag to mean an open position and the other two to concern model allocations.
 */
package jclient;

import static jclient.AccountSharesFrame.ContextType.GROUPED_BY_MODELS;
import static jclient.AccountSharesFrame.ContextType.INDEPENDENT_ONLY;
import static jclient.AccountSharesFrame.ContextType.PARTITION_MODELS;
import static jclient.AccountSharesFrame.ContextType.WHOLE_U_ACCOUNT;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.junit.jupiter.api.Test;

import jalrotor.def.AccountSpec;
import trader.common.tag.Tags;

/** The account shares window: the label over its account list and the accounts listed for each view context. */
class AccountSharesHelperTest {

    @Test
    void withAnOpenPositionTheLabelFollowsTheContext() {
        // With the first flag set, WHOLE_U_ACCOUNT maps to the whole account label.
        assertSame(Tags.WHOLE_ACCOUNT_SHARES, AccountSharesHelper.tagFor(WHOLE_U_ACCOUNT, true, false, false));
        assertSame(Tags.PARTITION_SHARES, AccountSharesHelper.tagFor(PARTITION_MODELS, true, true, true));
        // GROUPED_BY_MODELS gives the model label only when the second and third flags are both
        // true; if either is false it gives the grouped label.
        assertSame(Tags.MODEL_SHARES, AccountSharesHelper.tagFor(GROUPED_BY_MODELS, true, true, true));
        assertSame(Tags.GROUPED_SHARES, AccountSharesHelper.tagFor(GROUPED_BY_MODELS, true, false, true));
        assertSame(Tags.GROUPED_SHARES, AccountSharesHelper.tagFor(GROUPED_BY_MODELS, true, true, false));
        // For INDEPENDENT_ONLY the third flag alone tells the two labels apart: true gives
        // INDEPENDENT_SHARES, false gives NO_INDEPENDENT_SHARES.
        assertSame(Tags.INDEPENDENT_SHARES, AccountSharesHelper.tagFor(INDEPENDENT_ONLY, true, false, true));
        assertSame(Tags.NO_INDEPENDENT_SHARES, AccountSharesHelper.tagFor(INDEPENDENT_ONLY, true, false, false));
    }

    @Test
    void withoutAnOpenPositionModelAllocationsDecideAndNoneGiveNoLabel() {
        // With the first two flags false, no label is chosen and tagFor returns null, even though
        // the third flag is true.
        assertNull(AccountSharesHelper.tagFor(WHOLE_U_ACCOUNT, false, false, true));
        // With the second flag set, the third flag picks mixed (true) or whole account (false) for
        // WHOLE_U_ACCOUNT.
        assertSame(Tags.MIXED_SHARES, AccountSharesHelper.tagFor(WHOLE_U_ACCOUNT, false, true, true));
        assertSame(Tags.WHOLE_ACCOUNT_SHARES, AccountSharesHelper.tagFor(WHOLE_U_ACCOUNT, false, true, false));
        // INDEPENDENT_ONLY with the third flag false gives the same label as in the open position
        // case.
        assertSame(Tags.NO_INDEPENDENT_SHARES, AccountSharesHelper.tagFor(INDEPENDENT_ONLY, false, true, false));
    }

    @Test
    void theListedAccountsDependOnTheContext() {
        // LinkedHashSet keeps insertion order, and the list comparisons below depend on that
        // order.
        Set<String> free = new LinkedHashSet<>(List.of("U1", "U2"));
        Set<String> managed = new LinkedHashSet<>(List.of("U3"));
        Set<AccountSpec> masters = new LinkedHashSet<>(List.of(new AccountSpec("F1")));
        Set<AccountSpec> locals = new LinkedHashSet<>(List.of(new AccountSpec("U1", "Growth")));
        // The whole account view lists the free ids and then the managed ids as plain specs: U1,
        // U2, U3.
        assertEquals(List.of(new AccountSpec("U1"), new AccountSpec("U2"), new AccountSpec("U3")),
                AccountSharesHelper.collectAccounts(WHOLE_U_ACCOUNT, free, managed, masters, locals));
        // The independent view lists only the free ids, each given the Core model, and leaves out
        // the managed U3.
        assertEquals(List.of(new AccountSpec("U1", "Core"), new AccountSpec("U2", "Core")),
                AccountSharesHelper.collectAccounts(INDEPENDENT_ONLY, free, managed, masters, locals));
        // The partition view is exactly the local specs, in their order.
        assertEquals(List.copyOf(locals), AccountSharesHelper.collectAccounts(PARTITION_MODELS, free, managed, masters, locals));
        // The grouped view puts the masters before the locals.
        assertEquals(List.of(new AccountSpec("F1"), new AccountSpec("U1", "Growth")),
                AccountSharesHelper.collectAccounts(GROUPED_BY_MODELS, free, managed, masters, locals));
        // A null context gives an empty list, not an exception.
        assertEquals(List.of(), AccountSharesHelper.collectAccounts(null, free, managed, masters, locals));
    }
}
