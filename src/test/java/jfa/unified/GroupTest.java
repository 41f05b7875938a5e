/*
 * Checks the unified view that turns allocation profiles and advisor groups into one list of
 * groups. Each entry carries a name, a default method and accounts with optional amounts. The test
 * also covers the validity and blank checks used on that list.
 */
package jfa.unified;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Vector;

import org.junit.jupiter.api.Test;

import allocation.profiles.Allocation;
import allocation.profiles.AllocationProfile;
import allocation.profiles.ListOfAllocations;

/** Groups and profiles brought into one list, and the checks made before they are saved. */
class GroupTest {

    /**
     * The profile type is 1, which the unified view shows as the "Percent" method.
     */
    private static AllocationProfile profile(String name, Allocation... allocs) {
        ListOfAllocations list = new ListOfAllocations();
        for (Allocation a : allocs) {
            list.add(a);
        }
        return new AllocationProfile(name, list, 1);
    }

    @Test
    void profilesAndGroupsBecomeOneList() {
        Vector<AllocationProfile> profiles = new Vector<>();
        profiles.add(profile("P1", new Allocation("U1", 60), new Allocation("U2", 40)));
        jfa.groups.ListOfAccts accts = new jfa.groups.ListOfAccts();
        accts.add("U3");
        Vector<jfa.groups.Group> groups = new Vector<>();
        groups.add(new jfa.groups.Group("G1", accts, "EqualQuantity"));

        // Profiles come first in the combined list, followed by groups, each in its given order.
        ListOfGroups all = new ListOfGroups(profiles, groups);
        assertEquals(2, all.size());
        Group p = all.get(0);
        assertEquals("P1", p.getName());
        assertEquals("Percent", p.getDefaultMethod());
        assertEquals("U2", p.getAccounts().get(1).getAcct());
        // A profile's double amount becomes text, so 40 reads as "40.0".
        assertEquals("40.0", p.getAccounts().get(1).getAmount());
        Group g = all.get(1);
        assertEquals("G1", g.getName());
        assertEquals("EqualQuantity", g.getDefaultMethod());
        assertEquals("U3", g.getAccounts().get(0).getAcct());
        // Group accounts carry no amount, so it reads as null.
        assertNull(g.getAccounts().get(0).getAmount());
    }

    @Test
    void validAndBlankChecks() {
        Group ok = new Group(profile("P1", new Allocation("U1", 100)));
        assertTrue(ok.hasValidAccounts());
        assertFalse(ok.isBlank());

        Group noAmount = new Group(profile("P2"));
        noAmount.getAccounts().add(new Account("U1"));
        // An account added without an amount makes the accounts invalid.
        assertFalse(noAmount.hasValidAccounts());

        Group emptyAccount = new Group(profile("P3"));
        emptyAccount.getAccounts().add(new Account("", "5"));
        // An account with an empty code makes the group blank, even when it has an amount.
        assertTrue(emptyAccount.isBlank());
        // A profile with no allocations gives a blank group.
        assertTrue(new Group(profile("P4")).isBlank());
        // An empty name gives a blank group, even with a valid allocation.
        assertTrue(new Group(profile("", new Allocation("U1", 1))).isBlank());
    }
}
