/*
 * Checks RangeFilterPanel and SimpleFilterPanel built from a PanelContext that supplies the
 * filter, a FilterContext host, a font type and a formatter source. The host keeps the current
 * AdvancedFilter and swaps it when a filter is applied, so values set in current before a panel is
 * built are what the panel shows. Every field carries the suffix "*1,000", which appears as a "K"
 * watermark suffix. The watermark text itself comes from the formatter source. The units label is
 * checked to follow the shared volatility units setting only until the panel is destroyed.
 */
package scanner.sidecar.vehicle;

import static org.junit.jupiter.api.Assertions.*;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import belvalio.AnalyticsSettings;
import feature.font.FontType;
import jclient.ClientContext;
import jfix.VolType;
import mivalia.Util;
import mivalia.XmlParser;
import scanner.AdvancedFilter;
import scanner.filter.AbstractFilter;
import scanner.filter.FilterContext;
import scanner.filter.RangeFilter;
import scanner.filter.SimpleFilter;
import scanner.filter.ui.FilterComponent2;
import scanner.permission.ScanRequest;
import trader.common.document.JtsTextField;
import trader.common.tag.TagLabels;

/** The sidecar scanner's filter editors: a range of two bounds and a single value, built from the scanner's filter. */
class FilterPanelsTest {

    /**
     * This field is not final because applyFilter replaces it, and tests put stored values into it
     * before building a panel.
     */
    private AdvancedFilter current = new AdvancedFilter();

    private final FilterContext host = new FilterContext() {
        @Override public AdvancedFilter getFilter() { return current; }
        @Override public void applyFilter(AdvancedFilter filter, boolean refresh) { current = filter; }
        @Override public ScanRequest getPermission() { return null; }
        @Override public AbstractFilter findFilterFor(FilterComponent2 component) { return null; }
    };

    /**
     * Builds a DoubleField with the suffix "*1,000", which the panels show as a K watermark
     * suffix.
     */
    private static String field(String var, String code, String name) {
        return "<d varName='" + var + "' type='scanner.filter.DoubleField'><s varName='m_code'>" + code
                + "</s><s varName='m_displayName'>" + name + "</s><s varName='m_suffix'>*1,000</s></d>";
    }

    /** Read as the scanner's parameter settings are read. */
    private static <T> T filter(Class<T> type, String body) throws Exception {
        // The filter class name goes into the type attribute for XmlParser, and type.cast checks
        // that the result really is that class.
        String xml = "<f type='" + type.getName() + "'>" + body + "</f>";
        return type.cast(XmlParser.parseObject(Util.parseXmlStream(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))), type));
    }

    private PanelContext context(AbstractFilter filter) {
        // The formatter source ignores the column and filter and returns "~" plus the value. A
        // stored 5000 therefore shows as the watermark "~5000.0", the value passed as a double.
        return new PanelContext().withFilter(filter).withFilterContext(host).withFontType(FontType.MOSAIC_SCANNER)
                .withFormatterSource((column, f, value) -> "~" + value);
    }

    private RangeFilter volumeRange() throws Exception {
        // m_volatilityUnits IV gives the range a units label, which the second test reads as the
        // panel's last component.
        return filter(RangeFilter.class, "<s varName='m_id'>VOLUME</s><s varName='m_volatilityUnits'>IV</s>"
                + field("m_min", "volumeAbove", "Volume Above") + field("m_max", "volumeBelow", "Volume Below"));
    }

    @Test
    void theRangeRowShowsTheStoredBoundsInThousands() throws Exception {
        current.set("volumeAbove", "5000");
        RangeFilter range = volumeRange();
        RangeFilterPanel panel = new RangeFilterPanel(context(range));

        JtsTextField lower = (JtsTextField) panel.getComponent(0);
        JtsTextField upper = (JtsTextField) panel.getComponent(4);
        assertEquals(ValueFormatter.formatFilterValue(range, 5000), lower.getText());
        assertEquals("~5000.0", lower.watermark());
        assertEquals("K", lower.watermarkSuffix());
        assertEquals("K", upper.watermarkSuffix());
        assertEquals("", upper.getText());
        // The upper bound has no stored value, so it gets neither text nor a watermark.
        assertNull(upper.watermark());

        panel.setFilterEnabled(false);
        assertFalse(lower.isEnabled() || upper.isEnabled());

        current.set("volumeBelow", "9000");
        // setFilterValue reads the bounds again from the given filter, so the upper field now
        // shows 9000.
        panel.setFilterValue(current);
        assertEquals(ValueFormatter.formatFilterValue(range, 9000), upper.getText());
    }

    @Test
    void theUnitsLabelFollowsTheVolatilityUnitsUntilThePanelIsDestroyed() throws Exception {
        AnalyticsSettings settings = ClientContext.getInstance().getSettings().getAnalyticsSettings();
        // This is shared client-wide state, so it is saved here and restored in the finally block
        // to keep other tests unaffected.
        VolType before = settings.getVolUnits();
        RangeFilterPanel panel = new RangeFilterPanel(context(volumeRange()));
        JLabel units = (JLabel) panel.getComponent(panel.getComponentCount() - 1);
        try {
            settings.setVolUnits(VolType.DAILY);
            // The empty task returns only after events queued earlier on the event thread have
            // run, so any label update caused by the settings change is done before the label is
            // read.
            SwingUtilities.invokeAndWait(() -> { });
            assertEquals(VolType.DAILY.getLabel(), units.getText());
            assertTrue(units.getToolTipText().endsWith(VolType.DAILY.getDescription()));

            panel.destroy();
            settings.setVolUnits(VolType.ANNUAL);
            SwingUtilities.invokeAndWait(() -> { });
            // After destroy the label keeps DAILY even though ANNUAL has been set.
            assertEquals(VolType.DAILY.getLabel(), units.getText());
        } finally {
            settings.setVolUnits(before);
        }
    }

    @Test
    void theSingleValueEditorIsLabelledAndShowsItsValue() throws Exception {
        current.set("volumeAbove", "2000");
        SimpleFilter simple = filter(SimpleFilter.class, "<s varName='m_id'>VOL</s>" + field("m_field", "volumeAbove", "Volume Above"));
        SimpleFilterPanel panel = new SimpleFilterPanel(context(simple).withOption(FilterUiFactory.NO_HELP_MODE));

        String above = TagLabels.ABOVE.getText().toLowerCase();
        // The expected label is the ABOVE tag text in lower case with its first letter
        // capitalised, so "ABOVE" would give "Above".
        assertEquals(Character.toUpperCase(above.charAt(0)) + above.substring(1), ((JLabel) panel.getComponent(0)).getText());
        // Component 0 is the label and component 2 is the value editor.
        JtsTextField editor = (JtsTextField) panel.getComponent(2);
        assertEquals(ValueFormatter.formatFilterValue(simple, 2000), editor.getText());
        assertEquals("K", editor.watermarkSuffix());

        current.set("volumeAbove", "3000");
        panel.refreshFromFilter(current);
        // refreshFromFilter updates the watermark to the newly stored 3000.
        assertEquals("~3000.0", editor.watermark());
    }
}
