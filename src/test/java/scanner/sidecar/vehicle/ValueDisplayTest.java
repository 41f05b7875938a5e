package scanner.sidecar.vehicle;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import mivalia.Util;
import mivalia.XmlParser;
import scanner.Column;
import scanner.Columns;
import scanner.DisplayType;
import scanner.filter.AbstractFilter;
import scanner.filter.RangeFilter;
import scanner.histogram.ScanHistogramResponse;
import trader.common.document.JtsTextField;

/**
 * A scanner column's histogram answer shows its bounds as hints in the empty filter fields, written
 * by the scanner's value formatter through the panel's {@link ValueDisplay}; open or unknown bounds show no hint.
 */
class ValueDisplayTest {

    private static final String FILTER = "<f type='" + RangeFilter.class.getName() + "'><s varName='m_id'>VOLUME</s><s varName='m_histogram'>volume</s>"
            + "<d varName='m_min' type='scanner.filter.DoubleField'><s varName='m_code'>volumeAbove</s></d>"
            + "<d varName='m_max' type='scanner.filter.DoubleField'><s varName='m_code'>volumeBelow</s></d></f>";

    /** Shows the panel's hints after the histogram service answers with the response. */
    private static String[] hintsAfter(ScanHistogramResponse response) throws Exception {
        RangeFilter range = (RangeFilter) XmlParser.parseObject(
                Util.parseXmlStream(new ByteArrayInputStream(FILTER.getBytes(StandardCharsets.UTF_8))), RangeFilter.class);
        String[] hints = new String[2];
        SwingUtilities.invokeAndWait(() -> {
            SortableColumnHeaderTest.Context context = new SortableColumnHeaderTest.Context() {
                @Override public AbstractFilter getFilter(Column column) { return range; }
                @Override public String formatValue(Column column, AbstractFilter filter, double value) { return "~" + Math.round(value / 1000) + "K"; }
            };
            Columns columns = new Columns();
            columns.add(SortableColumnHeaderTest.column(100, DisplayType.DATA));
            context.template.setColumns(columns);
            ColumnFilterPanel panel = new ColumnFilterPanel(columns.findById(100), context, range);
            new HistogramResponseListener(panel).onHistogramResponse(response);
            hints[0] = ((JtsTextField) range.getField().getComponent()).watermark();
            hints[1] = ((JtsTextField) range.getUpperField().getComponent()).watermark();
            panel.destroy();
        });
        return hints;
    }

    @Test
    void theHistogramsBoundsBecomeFormattedHintsAndAnOpenSideShowsNone() throws Exception {
        String[] hints = hintsAfter(new ScanHistogramResponse(12_400, Double.POSITIVE_INFINITY, List.of(3, 5, 2)));
        assertEquals("~12K", hints[0]);
        assertEquals("", hints[1]);

        // an error answer carries no bounds, so neither field gets a hint
        String[] failed = hintsAfter(ScanHistogramResponse.ofError("no data"));
        assertEquals("", failed[0]);
        assertEquals("", failed[1]);
    }
}
