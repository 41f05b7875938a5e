/*
 * Each row is an Allocation built over an inner row for U1 with amount 100 and a stub
 * AllocationSource, where every test chooses the clearing items and whether the source allocates.
 * The row's getSource returns the clearing-profile adapter under test. The checks cover that the
 * same adapter comes back on every call, its account, the choices taken from the source's item
 * list, and isEnabled following allowsAllocation.
 */
package allocation.profiles;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import feature.clearing.ClearingEvent;
import feature.clearing.ClearingItem;
import feature.clearing.ClearingProfile2;
import norrivio.attribs.Clearing;
import norrivio.attribs.ClearingAttrib;

/** An allocation row shown to the clearing choosers: its account, the clearing choices of its source, and whether it may take one. */
class AllocationAdapterTest {

    /**
     * Passes the fixed flags false and true to ClearingItem exactly as they are, then sets the
     * account name and id.
     */
    private static final class Choice extends ClearingItem {
        Choice(String key, String account, String id) {
            super(key, false, true);
            setAccount(account, id);
        }
    }

    /**
     * Only the clearing items and allowsAllocation vary. Every other method returns a fixed value.
     */
    private static AllocationSource source(boolean allocates, ClearingItemList items) {
        return new AllocationSource() {
            public String getProfileName() { return "P"; }
            public String getGroup() { return "G"; }
            public Clearing getDefaultClearing() { return ClearingAttrib.DEFAULT_CLEARING; }
            public String getDefaultClearingAccount() { return ""; }
            public ClearingItemList getClearingItems() { return items; }
            public int getDefaultPosition() { return 'O'; }
            public char getDefaultStatus() { return '5'; }
            public boolean allowsAllocation() { return allocates; }
            public boolean allowsDiscretion() { return false; }
        };
    }

    private static Allocation row(boolean allocates, ClearingItemList items) {
        // The inner Allocation("U1", 100) is the second argument, and U1 is the account that the
        // adapter reports.
        return new Allocation(null, new Allocation("U1", 100), source(allocates, items), Allocation.TYPE_INHERIT);
    }

    @Test
    void theRowShowsItsAccountAndTheClearingChoicesOfItsSource() {
        ClearingItemList items = new ClearingItemList();
        items.add(new Choice("PTA", "Main", "U1"));
        items.add(new Choice("IB", "Main", "U1"));
        Allocation row = row(true, items);
        ClearingProfile2 profile = row.getSource();
        // A second call must return the very same instance, not a new adapter.
        assertSame(profile, row.getSource(), "one adapter per row");
        assertEquals("U1", profile.getAccount().getAccount());
        ClearingEvent choices = profile.getClearingEvent();
        assertEquals(2, choices.size());
        // Choices keep the order in which they were added, so IB, added second, is at index 1.
        assertEquals("IB", choices.itemAt(1).getKey().getName());
        assertTrue(((AllocationAdapter) profile).isEnabled());
    }

    @Test
    void aRowOfANonAllocatingSourceIsDisabledAndWithoutItemsHasNoChoices() {
        ClearingProfile2 profile = row(false, new ClearingItemList()).getSource();
        assertFalse(((AllocationAdapter) profile).isEnabled());
        // With an empty item list the adapter returns the shared ClearingEvent.EMPTY instance, not
        // a fresh empty event.
        assertSame(ClearingEvent.EMPTY, profile.getClearingEvent());
    }
}
