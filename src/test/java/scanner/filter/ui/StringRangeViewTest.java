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

/** The from/to inputs the scanner filter panel builds for a range of two text fields. */
class StringRangeViewTest {

    /** A symbol range as the server's scanner parameters describe it. */
    private static final String PARAMS = "<r type='scanner.ScanParameterResponse'>"
            + "<l varName='m_filterList' type='scanner.filter.FilterList'><RangeFilter><s varName='m_id'>SYMBOL</s>"
            + "<f varName='m_min' type='scanner.filter.StringField'><s varName='m_code'>symbolFrom</s>"
            + "<s varName='m_displayName'>Symbol From</s></f>"
            + "<f varName='m_max' type='scanner.filter.StringField'><s varName='m_code'>symbolTo</s>"
            + "<s varName='m_displayName'>Symbol To</s></f>"
            + "</RangeFilter></l></r>";

    private FilterContainer panel;
    private CellValueCalculator range;

    /** Shows the symbol range on a filter panel, as the scanner does, types both ends and checks the panel. */
    private boolean accepted(String from, String to) throws Exception {
        ScanParameterResponse params = (ScanParameterResponse) XmlParser.parseObject(
                Util.parseXmlStream(new ByteArrayInputStream(PARAMS.getBytes(StandardCharsets.UTF_8))),
                ScanParameterResponse.class);
        FilterList list = params.getFilterList();
        boolean[] ok = new boolean[1];
        SwingUtilities.invokeAndWait(() -> {
            panel = new FilterContainer(null);
            panel.setFilters(list, list);
            range = (CellValueCalculator) panel.getFilterViews().get(list.get(0));
            ((JTextField) range.getLeft().getComponent()).setText(from);
            ((JTextField) range.getRight().getComponent()).setText(to);
            ok[0] = panel.checkFilters();
        });
        return ok[0];
    }

    @Test
    void panelRejectsASymbolRangeWhoseStartSortsAfterItsEnd() throws Exception {
        assertFalse(accepted("MSFT", "AAPL"));
        assertInstanceOf(StringRangeView.class, range);
        ValidationException[] error = new ValidationException[1];
        SwingUtilities.invokeAndWait(() -> error[0] = assertThrows(ValidationException.class, range::validate));
        // the error points at the "from" input
        assertSame(range.getLeft().getComponent(), error[0].getRelativeComponent());
    }

    @Test
    void startMustSortStrictlyBeforeEndAndAnOpenEndPasses() throws Exception {
        assertTrue(accepted("AAPL", "MSFT"));
        assertFalse(accepted("IBM", "IBM")); // equal ends are refused
        assertFalse(accepted("a", "B"));     // case-sensitive: lower case sorts after upper case
        assertTrue(accepted("MSFT", ""));
        assertTrue(accepted("", "AAPL"));
        assertTrue(accepted("", ""));
    }
}
