/*
 * Arranges a portfolio layout in compact or expanded mode and compares the resulting column ids,
 * in order, with fixed lists. It also checks the drill-down state helpers on combo and plain
 * markers.
 */
package jalrotor.portfolio;

import static org.junit.jupiter.api.Assertions.*;

import java.util.List;
import java.util.stream.Collectors;

import org.junit.jupiter.api.Test;

/** Portfolio columns arranged from the compact or expanded template; combo drill-down markers. */
class PortfolioLayoutTest {

    /**
     * In compact mode the drill-down column sits first but is hidden; this is checked before the
     * ids are listed.
     */
    private static List<Integer> arranged(boolean expanded) {
        PortfolioLayout layout = new PortfolioLayout(expanded);
        layout.arrangeColumns();
        if (!expanded) {
            assertFalse(((PortfolioTableColumn) layout.get(0)).isVisible(), "drill-down hidden");
        }
        return layout.stream().map(c -> c.getColumnId()).collect(Collectors.toList());
    }

    @Test
    void eachModeTakesItsTemplateInPlace() {
        // List equality is ordered, so reordering, adding or dropping a template column fails the
        // test.
        assertEquals(List.of(12, 1, 2, 5, 4, 6, 13), arranged(false));
        assertEquals(List.of(1, 2, 4, 5, 8, 6, 7, 9, 15, 16), arranged(true));
    }

    @Test
    void comboMarkersAreToldApartByCharacter() {
        // Each helper is tested on one marker from its own group and one from outside it.
        assertTrue(DrillDownState.comboCollapsed(DrillDownState.COMBO_COLLAPSED_LAST.value()));
        assertTrue(DrillDownState.comboExpanded(DrillDownState.COMBO_EXPANDED_NOPARENT_FIRST.value()));
        assertFalse(DrillDownState.comboExpanded(DrillDownState.COMBO_COLLAPSED.value()));
        assertFalse(DrillDownState.comboCollapsed(DrillDownState.COLLAPSED.value()));
    }
}
