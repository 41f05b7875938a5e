/*
 * Parses a PRICE RangeFilter with two DoubleFields from scanner-parameter XML, shows it on a
 * FilterContainer and types the minimum and maximum into the view's two text fields. accepted then
 * asks the panel to check its filters. The range field keeps the NumberRangeView so a test can
 * call validate on it directly. All Swing calls run on the event thread through invokeAndWait.
 */
package scanner.filter.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import mivalia.Util;
import mivalia.XmlParser;

import scanner.ScanParameterResponse;
import scanner.filter.FilterContainer;
import scanner.filter.FilterList;

import trader.common.ValidationException;

/** The min/max inputs the scanner filter panel builds for a range of two number fields. */
class NumberRangeViewTest {

    /** A price range as the server's scanner parameters describe it. */
    private static final String PARAMS = "<r type='scanner.ScanParameterResponse'>"
            + "<l varName='m_filterList' type='scanner.filter.FilterList'><RangeFilter><s varName='m_id'>PRICE</s>"
            + "<f varName='m_min' type='scanner.filter.DoubleField'><s varName='m_code'>priceAbove</s>"
            + "<s varName='m_displayName'>Price Above</s></f>"
            + "<f varName='m_max' type='scanner.filter.DoubleField'><s varName='m_code'>priceBelow</s>"
            + "<s varName='m_displayName'>Price Below</s></f>"
            + "</RangeFilter></l></r>";

    /**
     * Both are replaced on every showPriceRange call.
     */
    private FilterContainer panel;
    private CellValueCalculator range;

    /** Shows the price range on a filter panel, as the scanner does, and types the two bounds. */
    private void showPriceRange(String min, String max) throws Exception {
        ScanParameterResponse params = (ScanParameterResponse) XmlParser.parseObject(
                Util.parseXmlStream(new ByteArrayInputStream(PARAMS.getBytes(StandardCharsets.UTF_8))),
                ScanParameterResponse.class);
        FilterList list = params.getFilterList();
        SwingUtilities.invokeAndWait(() -> {
            panel = new FilterContainer(null);
            panel.setFilters(list, list);
            // The price range is the only filter in the list, so it is at index 0.
            range = (CellValueCalculator) panel.getFilterViews().get(list.get(0));
            ((JTextField) range.getLeft().getComponent()).setText(min);
            ((JTextField) range.getRight().getComponent()).setText(max);
        });
    }

    private boolean accepted(String min, String max) throws Exception {
        showPriceRange(min, max);
        boolean[] ok = new boolean[1];
        SwingUtilities.invokeAndWait(() -> ok[0] = panel.checkFilters());
        return ok[0];
    }

    @Test
    void panelRejectsAPriceRangeWhoseMinimumIsAboveItsMaximum() throws Exception {
        // A minimum of 5 above a maximum of 3 is refused.
        assertFalse(accepted("5", "3"));
        assertInstanceOf(NumberRangeView.class, range);
        ValidationException[] error = new ValidationException[1];
        // validate throws a ValidationException for the reversed range.
        SwingUtilities.invokeAndWait(() -> error[0] = assertThrows(ValidationException.class, range::validate));
        // the error points at the minimum input
        assertSame(range.getLeft().getComponent(), error[0].getRelativeComponent());
    }

    @Test
    void orderedEqualAndOneSidedRangesPass() throws Exception {
        assertTrue(accepted("3", "5"));
        // Equal bounds pass, so only a minimum strictly above the maximum is refused.
        assertTrue(accepted("5", "5"));
        // With one side empty there is nothing to compare.
        assertTrue(accepted("5", ""));
        assertTrue(accepted("", "3"));
        assertTrue(accepted("", ""));
        // Decimals are compared by value: 10.5 is above 10.25, so this range is refused.
        assertFalse(accepted("10.5", "10.25"));
    }
}
