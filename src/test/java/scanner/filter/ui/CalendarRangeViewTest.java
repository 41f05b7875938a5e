/*
 * Parses an EARNINGS RangeFilter with two CalendarDateFields from scanner-parameter XML, shows it
 * on a FilterContainer, types both dates into its date choosers and asks the panel to check its
 * filters. The view the panel builds for the range is kept in the range field. The tests then use
 * it to apply the dates to an AdvancedFilter or to call validate directly. Each call to accepted
 * builds a new panel and view, so panel and range hold those of the latest call.
 */
package scanner.filter.ui;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.date.DateChooser;

import mivalia.Util;
import mivalia.XmlParser;

import scanner.AdvancedFilter;
import scanner.ScanParameterResponse;
import scanner.filter.FilterContainer;
import scanner.filter.FilterList;

import trader.common.ValidationException;

/** The from/to date inputs the scanner filter panel builds for a range of two calendar dates. */
class CalendarRangeViewTest {

    /** An earnings date range as the server's scanner parameters describe it. */
    private static final String PARAMS = "<r type='scanner.ScanParameterResponse'>"
            + "<l varName='m_filterList' type='scanner.filter.FilterList'><RangeFilter><s varName='m_id'>EARNINGS</s>"
            + "<f varName='m_min' type='scanner.filter.CalendarDateField'><s varName='m_code'>earningsAfter</s>"
            + "<s varName='m_displayName'>Earnings After</s></f>"
            + "<f varName='m_max' type='scanner.filter.CalendarDateField'><s varName='m_code'>earningsBefore</s>"
            + "<s varName='m_displayName'>Earnings Before</s></f>"
            + "</RangeFilter></l></r>";

    /**
     * Set by each accepted call on the event thread and read by the tests afterwards.
     */
    private FilterContainer panel;
    private CellValueCalculator range;

    private static JTextField input(FilterComponent2 c) {
        // The date chooser wraps a text input, and the dates are typed there.
        return (JTextField) ((DateChooser) c.getComponent()).getInputComponent();
    }

    /** Shows the date range on a filter panel, as the scanner does, types both dates and checks the panel. */
    private boolean accepted(String from, String to) throws Exception {
        // The XML is parsed again on every call, so each panel gets its own FilterList.
        FilterList list = ((ScanParameterResponse) XmlParser.parseObject(
                Util.parseXmlStream(new ByteArrayInputStream(PARAMS.getBytes(StandardCharsets.UTF_8))),
                ScanParameterResponse.class)).getFilterList();
        boolean[] ok = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            panel = new FilterContainer(null);
            panel.setFilters(list, list);
            // The view is looked up by the range filter, the only entry in the list.
            range = (CellValueCalculator) panel.getFilterViews().get(list.get(0));
            input(range.getLeft()).setText(from);
            input(range.getRight()).setText(to);
            // For these inputs, only the order of the two dates decides the panel check.
            ok[0] = panel.checkFilters();
        });
        return ok[0];
    }

    @Test
    void orderedDatesGoIntoTheScanAndAReversedRangeIsRefused() throws Exception {
        assertTrue(accepted("20240105", "20240301"));
        assertInstanceOf(CalendarRangeView.class, range);
        AdvancedFilter scan = new AdvancedFilter();
        // applyFilter writes each date under its bound code, not under the id EARNINGS.
        SwingUtilities.invokeAndWait(() -> assertDoesNotThrow(() -> range.applyFilter(scan)));
        assertEquals("20240105", scan.getValue("earningsAfter"));
        assertEquals("20240301", scan.getValue("earningsBefore"));

        assertFalse(accepted("20240301", "20240105"));
        ValidationException[] error = new ValidationException[1];
        SwingUtilities.invokeAndWait(() -> error[0] = assertThrows(ValidationException.class, range::validate));
        // The error is tied to the from-date component.
        assertSame(range.getLeft().getComponent(), error[0].getRelativeComponent());
    }

    @Test
    void sameDayAndOpenEndedRangesPass() throws Exception {
        assertTrue(accepted("20240105", "20240105"));
        // An empty side leaves the range open, so there is no order to compare.
        assertTrue(accepted("20240105", ""));
        assertTrue(accepted("", "20240105"));
        assertTrue(accepted("", ""));
        assertFalse(accepted("20241231", "20240101")); // across months, still compared as dates
    }
}
