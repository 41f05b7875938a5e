/*
 * Checks the enum's two static lookups. getByFullName must invert stringRepresentation for every
 * constant, and getByFix maps a FIX code to a constant, where a code shared by several constants
 * gives the first declared one. Unknown and null inputs give null in both lookups rather than an
 * exception.
 */
package fa.allocations;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.junit.jupiter.api.Test;

/** Reading an allocation method back from its saved full name or its FIX code. */
class AllocationMethodLookupTest {

    @Test
    void fullNameReadsBackEveryMethod() {
        for (AllocationMethods$AllocationMethod m : AllocationMethods$AllocationMethod.values()) {
            assertEquals(m, AllocationMethods$AllocationMethod.getByFullName(m.stringRepresentation()));
        }
        // A string that is no constant's full name finds nothing.
        assertNull(AllocationMethods$AllocationMethod.getByFullName("netliq"));
        assertNull(AllocationMethods$AllocationMethod.getByFullName(null));
    }

    @Test
    void fixCodeGivesFirstDeclaredMethodForSharedCodes() {
        assertEquals(AllocationMethods$AllocationMethod.PCT_CHANGE, AllocationMethods$AllocationMethod.getByFix("P"));
        assertEquals(AllocationMethods$AllocationMethod.EQUAL_QUANTITY_NEW, AllocationMethods$AllocationMethod.getByFix("E"));
        assertEquals(AllocationMethods$AllocationMethod.NET_LIQ, AllocationMethods$AllocationMethod.getByFix("N"));
        assertNull(AllocationMethods$AllocationMethod.getByFix("Z"));
        assertNull(AllocationMethods$AllocationMethod.getByFix(null));
    }
}
