/*
 * Puts one price RangeFilter on a FilterContainer, types a minimum of 5 and a maximum of 3 into
 * its two bounds, and calls checkFilters before and after removeFilter, all on the Swing event
 * thread. The two results leave the event thread through a two-element array.
 */
package scanner.filter;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import scanner.filter.ui.CellValueCalculator;

/** The filter panel's rows: a filter taken off the panel no longer holds up its apply. */
class FilterContainerTest {

    @Test
    void aRemovedRangeNoLongerFailsTheCheck() throws Exception {
        RangeFilter price = new RangeFilter(new DoubleField("priceAbove", "Price Above", null),
                new DoubleField("priceBelow", "Price Below", null), "PRICE");
        FilterList list = new FilterList();
        list.add(price);
        boolean[] ok = new boolean[2];
        SwingUtilities.invokeAndWait(() -> {
            FilterContainer panel = new FilterContainer(null);
            panel.setFilters(list, list);
            // The range's view is a CellValueCalculator, which gives access to both bound fields.
            CellValueCalculator range = (CellValueCalculator) panel.getFilterViews().get(price);
            ((JTextField) range.getLeft().getComponent()).setText("5");
            ((JTextField) range.getRight().getComponent()).setText("3");
            ok[0] = panel.checkFilters();
            panel.removeFilter(price);
            ok[1] = panel.checkFilters();
        });
        assertFalse(ok[0], "minimum above maximum");
        assertTrue(ok[1], "the removed range is not checked");
    }
}
