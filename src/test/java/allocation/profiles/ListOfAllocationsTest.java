/*
 * Exercises ListOfAllocations on plain Allocation rows, each built from an account name and an
 * amount.
 */
package allocation.profiles;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

/** A profile's allocation rows: merging by account, duplicate-account check, detached copies, and the amount shown as a quantity. */
class ListOfAllocationsTest {

    @Test
    void addOrMergeSumsAmountsOfTheSameAccount() {
        ListOfAllocations list = new ListOfAllocations();
        list.addOrMerge(new Allocation("U1", 10));
        list.addOrMerge(new Allocation("U2", 5));
        // The second U1 row adds its amount to the existing row, 10 + 2.5 = 12.5, instead of
        // adding a row, so the size stays 2.
        list.addOrMerge(new Allocation("U1", 2.5));
        assertEquals(2, list.size());
        assertEquals(12.5, list.findByAccount("U1").getAmount());
        assertNull(list.findByAccount("U3"));
    }

    @Test
    void duplicateAccountsAreDetected() {
        ListOfAllocations list = new ListOfAllocations(new Allocation("U1", 1));
        list.addAllocation(new Allocation("U2", 1));
        assertFalse(list.hasDuplicates());
        // addAllocation appends even when the account is a duplicate and returns 2 for this third
        // row. hasDuplicateAccount then reports the repeated U1.
        assertEquals(2, list.addAllocation(new Allocation("U1", 3)));
        assertTrue(list.hasDuplicateAccount());
    }

    @Test
    void copiesAreDetachedFromTheOriginalRows() {
        Allocation original = new Allocation("U1", 7);
        ListOfAllocations copy = new ListOfAllocations(original).copyAllocations();
        // The copy is a new object with the same account. Setting its amount to 1 leaves the
        // original at 7, and the copy has no parent account.
        assertNotSame(original, copy.get(0));
        assertEquals("U1", copy.get(0).getAccount());
        copy.get(0).setAmount(1);
        assertEquals(7, original.getAmount());
        assertNull(copy.get(0).getParentAccount());
    }

    @Test
    void amountShowsAsWholeUnitsOrPlainDecimalsOrBlankWhenUnset() {
        assertEquals("100", new Allocation("U1", 100).quantityFor(null));
        assertEquals("2.5", new Allocation("U1", 2.5).quantityFor(null));
        // Double.MAX_VALUE and NaN both count as unset and are shown blank, while whole amounts
        // drop the decimal point.
        assertEquals("", new Allocation("U1", Double.MAX_VALUE).quantityFor(null));
        assertEquals("", new Allocation("U1", Double.NaN).quantityFor(null));
    }
}
