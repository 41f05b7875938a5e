package scanner.sidecar.vehicle;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JSlider;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import mivalia.Util;
import mivalia.XmlParser;

import scanner.AdvancedFilter;
import scanner.filter.AbstractField;
import scanner.filter.RangeFilter;
import scanner.filter.FilterContext;
import scanner.histogram.NumericHistogram;
import scanner.permission.ScanRequest;

/**
 * The histogram slider of a range filter: moves made from code do not write back into the filter
 * until the queued reset has run; after it, moving the slider writes the bound.
 */
class ResetFilterTaskTest {

    /** The scanner's applied filter, recording each filter handed back. */
    static final class AppliedFilter implements FilterContext {
        AdvancedFilter filter = new AdvancedFilter();
        final List<String> applied = new ArrayList<>();

        @Override
        public AdvancedFilter getFilter() {
            return filter;
        }

        @Override
        public void applyFilter(AdvancedFilter f, boolean refresh) {
            filter = f;
            applied.add(f.getValue("priceAbove"));
        }

        @Override
        public ScanRequest getPermission() {
            return null;
        }
    }

    @Test
    void sliderWritesTheBoundOnlyAfterTheQueuedReset() throws Exception {
        AppliedFilter scanner = new AppliedFilter();
        scanner.filter.setValue("priceAbove", "50");
        // the lower field of a range filter as the scanner parameters describe it
        RangeFilter range = (RangeFilter) XmlParser.parseObject(Util.parseXmlStream(new ByteArrayInputStream(
                ("<RangeFilter><s varName='m_id'>PRICE</s>"
                + "<f varName='m_min' type='scanner.filter.DoubleField'><s varName='m_code'>priceAbove</s></f>"
                + "<f varName='m_max' type='scanner.filter.DoubleField'><s varName='m_code'>priceBelow</s></f>"
                + "</RangeFilter>").getBytes(StandardCharsets.UTF_8))), RangeFilter.class);
        AbstractField field = range.getMin();
        // an even spread of instruments from 0 to 100: slider steps map linearly onto prices
        NumericHistogram histogram = new NumericHistogram("price", 0, 100, List.of(5, 5, 5, 5));
        PanelContext panel = new PanelContext().withFilterContext(scanner);
        HistogramFilterView[] view = new HistogramFilterView[1];

        SwingUtilities.invokeAndWait(() -> {
            view[0] = new HistogramFilterView(field, panel, histogram, false);
            JSlider slider = (JSlider) view[0].getFocusComponent();
            assertEquals(500, slider.getValue(), "the slider starts at the filter's value");
            // a move made before the reset has run is not written back
            slider.setValue(100);
            assertTrue(scanner.applied.isEmpty());
            assertEquals("50", scanner.filter.getValue("priceAbove"));
        });

        SwingUtilities.invokeAndWait(() -> {
            JSlider slider = (JSlider) view[0].getFocusComponent();
            slider.setValue(250);
            assertEquals(25.0, Double.parseDouble(scanner.filter.getValue("priceAbove")), 1e-9);
            // back at the lower end the bound is removed from the filter
            slider.setValue(0);
            assertNull(scanner.filter.getValue("priceAbove"));
            assertEquals(2, scanner.applied.size());

            // reading a value from the filter moves the slider without writing back
            AdvancedFilter other = new AdvancedFilter();
            other.setValue("priceAbove", "75");
            view[0].readFromFilter(other);
            assertEquals(750, slider.getValue());
            assertEquals(2, scanner.applied.size());
        });
    }
}
