/*
 * Checks which column filters each security-type category includes, and which categories
 * enabledValues offers with event exchanges hidden or shown. It also checks one category's display
 * name and that the drill-down markers are distinct and grouped correctly.
 */
package jalrotor.portfolio;

import static org.junit.jupiter.api.Assertions.*;

import java.util.Arrays;
import java.util.List;

import org.junit.jupiter.api.Test;

import jfix.ColumnFilter;

class SecTypeCategoryTest {

    @Test
    void categoryIncludesPositionsOfItsSecType() {
        // ALL accepts a null filter but Stocks does not, and Futures excludes futures options.
        assertTrue(SecTypeCategory.ALL.includes(null));
        assertTrue(SecTypeCategory.Futures.includes(ColumnFilter.FUT));
        assertFalse(SecTypeCategory.Futures.includes(ColumnFilter.FOP));
        assertFalse(SecTypeCategory.Stocks.includes(null));
    }

    @Test
    void eventContractsOfferedOnlyWhereEventExchangesShown() {
        // A null flag leaves out only Event_Contract, one fewer than all values. TRUE returns
        // every value in declaration order.
        List<SecTypeCategory> hidden = Arrays.asList(SecTypeCategory.enabledValues((Boolean) null));
        List<SecTypeCategory> shown = Arrays.asList(SecTypeCategory.enabledValues(Boolean.TRUE));
        assertFalse(hidden.contains(SecTypeCategory.Event_Contract));
        assertEquals(SecTypeCategory.values().length - 1, hidden.size());
        assertEquals(Arrays.asList(SecTypeCategory.values()), shown);
        // The display name differs from the constant's name, so toString is overridden for this
        // value.
        assertEquals("Futures Options", SecTypeCategory.Future_Options.toString());
    }

    @Test
    void drillDownMarkersAreDistinctAndComboStatesGrouped() {
        // A distinct count equal to the number of states means no two states share a marker value.
        long distinct = Arrays.stream(DrillDownState.values()).map(DrillDownState::value).distinct().count();
        assertEquals(DrillDownState.values().length, distinct);
        for (DrillDownState s : DrillDownState.values()) {
            // comboCollapsed holds exactly for states whose name starts with COMBO_COLLAPSED, and
            // strValue is always the marker value as a string.
            assertEquals(s.name().startsWith("COMBO_COLLAPSED"), DrillDownState.comboCollapsed(s.value()), s.name());
            assertEquals(String.valueOf(s.value()), s.strValue());
        }
        // comboExpanded accepts a combo marker but not the plain EXPANDED one.
        assertTrue(DrillDownState.comboExpanded(DrillDownState.COMBO_EXPANDED_LAST.value()));
        assertFalse(DrillDownState.comboExpanded(DrillDownState.EXPANDED.value()));
    }
}
