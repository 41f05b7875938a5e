/*
 * Builds rows the same way as the adapter test, over a stub source, but starts each row at status
 * '5'. A clearing is then picked through processClearing on the row's settings, and the test reads
 * the account, clearing, status and position. An allocating source with a matching choice keeps
 * status '5' and position 'O'. A non-allocating source, or picking NULL_CLEARING, ends with status
 * '2' and position 'C'. In every case the account stays U1 and the picked clearing is stored.
 */
package allocation.profiles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import feature.clearing.ClearingItem;
import norrivio.attribs.Clearing;
import norrivio.attribs.ClearingAttrib;
import org.junit.jupiter.api.Test;

/** A clearing picked for an allocation row: the account it books to, the clearing kept, and an opening status it no longer covers. */
class AllocationClearingTest {

    /** A clearing choice of an account. */
    private static final class Choice extends ClearingItem {
        Choice(String key, String account, String id) {
            super(key, false, true);
            setAccount(account, id);
        }
    }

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
        Allocation row = new Allocation(null, new Allocation("U1", 100), source(allocates, items), Allocation.TYPE_INHERIT);
        // Every row starts from status '5', the opening status that the tests expect to be either
        // kept or closed.
        row.setStatus('5');
        return row;
    }

    private static void pick(Allocation row, Clearing clearing) {
        // Applies the clearing for account U1 under profile P, the same names the rows and the
        // stub source use. The other flags and nulls are passed exactly as they are.
        row.getSettings().processClearing(clearing, "U1", null, "U1", "P", false, null);
    }

    @Test
    void pickedClearingIsAppliedThroughTheAccountsChoiceAndCoveredStatusStays() {
        ClearingItemList items = new ClearingItemList();
        items.add(new Choice("PTA", "Main", "U1"));
        items.add(new Choice("IB", "Main", "U1"));
        Allocation row = row(true, items);
        // A choice with no account is built only to obtain its key. The row must end up holding
        // this same Clearing instance.
        Clearing ib = new Choice("IB", null, null).getKey();
        pick(row, ib);
        assertEquals("U1", row.getAccount(), "the choice books to the same account id");
        assertSame(ib, row.getClearing());
        assertEquals('5', row.getStatus(), "an allocating profile covers the opening status");
        // Position stays 'O', the stub source's default position.
        assertEquals('O', row.getPosition());
    }

    @Test
    void withoutAChoiceTheAccountStaysAndAnUncoveredOpeningStatusCloses() {
        Allocation row = row(false, new ClearingItemList());
        Clearing ib = new Choice("IB", null, null).getKey();
        pick(row, ib);
        assertEquals("U1", row.getAccount());
        assertSame(ib, row.getClearing());
        // Status and position are joined into one string. The non-allocating source covers
        // nothing, so the '5' becomes '2' and the position becomes 'C'.
        assertEquals("2C", "" + row.getStatus() + row.getPosition());

        Allocation none = row(true, new ClearingItemList());
        // Even with an allocating source, picking NULL_CLEARING yields '2' and 'C'.
        pick(none, Clearing.NULL_CLEARING);
        assertEquals("2C", "" + none.getStatus() + none.getPosition(), "no intent: nothing is covered");
    }
}
