package veldaren;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

/** The segmented bar: one coloured bar per model value, rebuilt on change, each filled in proportion to its value. */
class SegmentedBarPanelTest {

    private static final Color FILL = Color.RED;

    private final List<String> told = new ArrayList<>();
    private final SegmentedBarPanel panel = new SegmentedBarPanel(s -> { }, s -> { }, ColorPalette.DEFAULT);

    private List<BarSegment> segments() {
        List<BarSegment> out = new ArrayList<>();
        for (Component c : panel.getComponents()) {
            if (c instanceof BarSegment)
                out.add((BarSegment) c);
        }
        return out;
    }

    @Test
    void eachValueGetsABarColouredByItsSignAndTheLastIsHighlighted() {
        panel.addListener(new SegmentListener() {
            @Override public void segmentAdded(BarSegment segment, String name) { told.add("+" + name); }
            @Override public void segmentRemoved(JComponent segment) { told.add("-" + BarSegment.getLabel((BarSegment) segment)); }
        });
        SegmentModel model = panel.getModel();
        model.setValue("gain", 0.5);
        model.setValue("loss", -0.25);
        model.setValue("last", -1);
        List<BarSegment> bars = segments();
        assertEquals(3, bars.size());
        assertEquals("gain", BarSegment.getLabel(bars.get(0)));
        assertEquals(ColorPalette.DEFAULT.getPositiveColor(), bars.get(0).getForeground());
        assertEquals(ColorPalette.DEFAULT.getNegativeColor(), bars.get(1).getForeground());
        assertEquals(ColorPalette.DEFAULT.getHighlightColor(), bars.get(2).getForeground());
        assertEquals(5, panel.getComponentCount()); // glue between the bars only

        told.clear();
        model.remove("loss");
        assertEquals(List.of("-gain", "-loss", "-last", "+gain", "+last"), told);
        assertEquals(2, segments().size());
    }

    /** Paints a bar of the value into an image 10 wide and 42 high (40 inside the border); returns its filled rows. */
    private static List<Integer> filledRows(boolean centred, double value) throws Exception {
        List<Integer> rows = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            SegmentedBarPanel owner = new SegmentedBarPanel(s -> { }, s -> { }, ColorPalette.DEFAULT);
            BarSegment bar = new BarSegment(owner, "x", FILL, Color.BLUE, centred, value);
            bar.setSize(10, 42);
            BufferedImage image = new BufferedImage(10, 42, BufferedImage.TYPE_INT_RGB);
            Graphics2D g = image.createGraphics();
            bar.paintComponent(g);
            g.dispose();
            for (int y = 0; y < 42; y++) {
                if (image.getRGB(5, y) == FILL.getRGB())
                    rows.add(y);
            }
        });
        return rows;
    }

    @Test
    void barHeightFollowsTheValueFromTheBottomOrFromTheMiddle() throws Exception {
        List<Integer> quarter = filledRows(false, 0.25);
        assertEquals(10, quarter.size()); // a quarter of 40
        assertTrue(quarter.get(0) >= 29, "rises from the bottom: " + quarter);
        List<Integer> negative = filledRows(false, -0.25);
        assertEquals(1, (int) negative.get(0)); // a negative one hangs from the top of the inside
        assertTrue(negative.size() >= 9 && negative.size() <= 10, "about a quarter: " + negative);

        List<Integer> up = filledRows(true, 0.5);
        assertEquals(10, up.size()); // half of the half above the middle
        assertTrue(up.get(up.size() - 1) < 20, "above the middle: " + up);
        List<Integer> down = filledRows(true, -0.5);
        assertEquals(10, down.size());
        assertEquals(20, (int) down.get(0)); // from the middle downward
    }
}
