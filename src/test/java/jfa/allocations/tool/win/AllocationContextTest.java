/*
 * Checks that a loaded profile names the AllocationContext only when no profile name was set, and
 * that a numeric contract id is read back as text.
 */
package jfa.allocations.tool.win;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

import allocation.profiles.AllocationProfile;

/** What the allocation tool opens with: a loaded profile names the context unless it has a name. */
class AllocationContextTest {

    @Test
    void aLoadedProfileNamesTheContextUnlessItHasAName() {
        AllocationContext context = new AllocationContext();
        context.setConid(265598);
        // The cast makes the null allocations argument pick the constructor that takes a
        // ListOfAllocations.
        context.setProfile(new AllocationProfile("Growth", (allocation.profiles.ListOfAllocations) null, 0));
        assertEquals("265598", context.getConid());
        assertEquals("Growth", context.getProfileName());

        AllocationContext named = new AllocationContext();
        named.setProfileName("Mine");
        named.setProfile(new AllocationProfile("Growth", (allocation.profiles.ListOfAllocations) null, 0));
        // A name set before the profile is loaded is kept.
        assertEquals("Mine", named.getProfileName());
    }
}
