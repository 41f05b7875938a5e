/*
 * Checks which registry DataSetting constants a contract is matched with. Each case builds a
 * contract of one ColumnFilter type and passes a SettingsQuery for that type, along with two
 * flags, to the registry. The resulting SettingsMatch is compared against fixed lists in a set
 * order. A stock with the first flag set gets six settings, an index with neither flag gets two,
 * and an index with both flags gets seven. A bond's list includes and excludes particular
 * constants.
 */
package solleza.settings;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Collections;
import java.util.List;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jfix.ColumnFilter;

/** Which data settings a chart's contract can be drawn with, and which one is preferred. */
class SettingsRegistryTest {

    /**
     * The same type is given to both the query and the contract; the contract uses id 1, symbol X,
     * SMART and USD.
     */
    private static SettingsMatch match(ColumnFilter type, boolean withAdditional, boolean matchAll) {
        Contract2 contract = new Contract2(1, "X", type, "SMART", "USD");
        return SettingsRegistry.a(new SettingsQuery(type).a(contract), withAdditional, matchAll);
    }

    @Test
    void aStockGetsTradesFirstAndItsAuxiliarySeriesButNoYields() {
        SettingsMatch match = match(ColumnFilter.STOCK, true, false);
        // The comparison is by List equality, so the order of the six settings is checked as well
        // as their membership.
        assertEquals(List.of(SettingsRegistry.az, SettingsRegistry.aA, SettingsRegistry.aB, SettingsRegistry.aC,
            SettingsRegistry.al, SettingsRegistry.au), match.b());
        assertSame(SettingsRegistry.az, match.a());
    }

    @Test
    void contractTypeAndFlagsNarrowOrWidenTheChoice() {
        List<DataSetting> index = match(ColumnFilter.IND, false, false).b();
        assertEquals(List.of(SettingsRegistry.az, SettingsRegistry.aA), index);
        List<DataSetting> bond = match(ColumnFilter.BOND, false, false).b();
        assertTrue(bond.contains(SettingsRegistry.aj));
        assertFalse(bond.contains(SettingsRegistry.aB));
        // Setting both flags raises the index's list from two settings to seven.
        assertEquals(7, match(ColumnFilter.IND, true, true).b().size());
        // A SettingsMatch built directly from a one-element list gives back that element; from an
        // empty list, null.
        assertSame(SettingsRegistry.aA, new SettingsMatch(List.of(SettingsRegistry.aA), null).a());
        assertNull(new SettingsMatch(Collections.emptyList(), null).a());
        assertFalse(SettingsRegistry.b(new Contract2(1, "X", ColumnFilter.STOCK, "SMART", "USD")));
    }
}
