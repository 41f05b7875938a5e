package scanner.filter;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jutils.StringUtils;
import mivalia.Util;
import mivalia.XmlParser;
import scanner.AdvancedFilter;
import scanner.permission.ScanRequest;
import scanner.filter.ui.FilterComponent2;
import trader.common.tag.Tags;
import veldaren.JtsSlider;

/** A slider scanner filter as the server's scanner parameters define it: its bounds, default and tooltip. */
class SliderFieldTest {

    private AdvancedFilter current = new AdvancedFilter();

    private final FilterContext host = new FilterContext() {
        @Override public AdvancedFilter getFilter() { return current; }
        @Override public void applyFilter(AdvancedFilter filter, boolean refresh) { current = filter; }
        @Override public ScanRequest getPermission() { return null; }
        @Override public AbstractFilter findFilterFor(FilterComponent2 component) { return null; }
    };

    /** Read as the scanner's parameter settings are read. */
    private static SliderField field(String settings) throws Exception {
        String xml = "<f type='scanner.filter.SimpleFilter'><s varName='m_id'>CHG</s>"
                + "<d varName='m_field' type='scanner.filter.SliderField'><s varName='m_code'>changePercAbove</s>"
                + "<s varName='m_displayName'>Change</s>" + settings + "</d></f>";
        SimpleFilter filter = (SimpleFilter) XmlParser.parseObject(
                Util.parseXmlStream(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8))), SimpleFilter.class);
        return (SliderField) filter.getField();
    }

    private static final String PERCENT = "<i varName='m_minValue'>5</i><i varName='m_maxValue'>95</i>"
            + "<i varName='m_default'>40</i><s varName='m_displayType'>Percent</s><s varName='m_tooltip'>Daily change</s>";

    @Test
    void sliderStartsAtStoredValueOrDefaultAndReleaseStoresItsPosition() throws Exception {
        SliderField field = field(PERCENT);
        Object[] out = new Object[6];
        SwingUtilities.invokeAndWait(() -> {
            JtsSlider slider = (JtsSlider) field.createView(null, new JPanel(), current, host).getComponent();
            out[0] = slider.getMinimum() + "-" + slider.getMaximum();
            out[1] = slider.getValue();

            slider.setValue(60);
            out[2] = slider.getToolTipText();
            MouseEvent release = new MouseEvent(slider, MouseEvent.MOUSE_RELEASED, 0L, 0, 5, 5, 1, false);
            for (MouseListener l : slider.getMouseListeners()) {
                l.mouseReleased(release);
            }
            out[3] = current.getValue("changePercAbove");

            AdvancedFilter saved = new AdvancedFilter();
            saved.set("changePercAbove", "75");
            JtsSlider reopened = (JtsSlider) field.createView(null, new JPanel(), saved, host).getComponent();
            out[4] = reopened.getValue();
            out[5] = field.getDefaultText();
        });
        assertEquals("5-95", out[0]);
        assertEquals(40, out[1], "no stored value: the field's default");
        assertEquals("60%", out[2]);
        assertEquals("60", out[3]);
        assertEquals(75, out[4], "a stored value wins over the default");
        assertEquals("40", out[5]);
    }

    @Test
    void tooltipAddsTheBoundsThatAreSet() throws Exception {
        String min = Tags.MINIMUM.getText();
        String max = Tags.MAXIMUM.getText() + ": " + Tags.MAXIMUM_PREFIX.getText();
        assertEquals("Daily change<br>" + min + ": 5% " + max + " 95%", field(PERCENT).getToolTipText());
        assertEquals("Size<br>" + max + " 10",
                field("<i varName='m_maxValue'>10</i><s varName='m_tooltip'>Size</s>").getToolTipText());
        assertEquals("Size<br>" + min + ": -3",
                field("<i varName='m_minValue'>-3</i><s varName='m_tooltip'>Size</s>").getToolTipText());

        SliderField bare = field("");
        assertEquals(StringUtils.NO_VALUE, bare.getDefaultText(), "no default set");
        assertEquals(field("<s varName='m_tooltip'>Size</s>").getToolTipText(), "Size", "no bounds, no extra line");
    }
}
