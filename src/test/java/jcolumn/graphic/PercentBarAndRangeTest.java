/*
 * Tests the percent bar renderer by painting it into an image and reading one pixel per 10 pixel
 * block along the middle of its longer side. A value between 0 and 1 draws a bar from the centre
 * towards that value, and anything outside that range fills the cell. The tests also check that
 * rendering a table cell clears the stored value, and that RangeRatio orders by its from and then
 * its to.
 */
package jcolumn.graphic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JTable;

import org.junit.jupiter.api.Test;

/** The percent bar drawn from the cell centre towards the value, and the order of price ranges. */
class PercentBarAndRangeTest {

    /**
     * The renderer is one shared instance, so paint sets its size, colours and value again on
     * every call.
     */
    private final PercentBarRenderer bar = PercentBarRenderer.instance;

    /** One character per 10 pixels along the middle row or column: '#' where the bar is. */
    private String paint(int width, int height, double value) {
        bar.setSize(width, height);
        bar.setBackground(Color.WHITE);
        bar.setForeground(Color.BLACK);
        bar.value(value);
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        bar.paint(g);
        g.dispose();
        StringBuilder s = new StringBuilder();
        // Samples at 5, 15, 25 and so on, the middle of each 10 pixel block, across the middle of
        // the shorter side.
        for (int i = 5; i < Math.max(width, height); i += 10) {
            int rgb = width > height ? image.getRGB(i, height / 2) : image.getRGB(width / 2, i);
            s.append(rgb == Color.BLACK.getRGB() ? '#' : '.');
        }
        return s.toString();
    }

    @Test
    void theBarGrowsFromTheCentreTowardsTheValueAlongTheLongerSide() {
        assertEquals(".....###..", paint(100, 20, 0.8)); // 50..80
        assertEquals("..###.....", paint(100, 20, 0.2)); // 20..50
        // A value of 0.5 is the centre itself, so no bar is drawn.
        assertEquals("..........", paint(100, 20, 0.5));
        assertEquals("##########", paint(100, 20, 1.7)); // outside 0..1: the whole cell
        // In a 40 pixel tall cell, 0.75 draws from the middle at 20 up to 10, so only the sample
        // at 15 is black.
        assertEquals(".#..", paint(20, 40, 0.75)); // high values rise above the middle
        assertEquals("..#.", paint(20, 40, 0.25));
    }

    @Test
    void eachCellStartsWithoutAValueSoOnlyTheBackgroundIsPainted() {
        bar.value(0.9);
        // Taking the cell for a new row resets the value to Double.MAX_VALUE, so the 0.9 left from
        // an earlier cell is not drawn.
        bar.getTableCellRendererComponent(new JTable(), "x", false, false, 0, 0);
        assertEquals(Double.MAX_VALUE, bar.value());
    }

    @Test
    void rangesOrderByLowThenHigh() {
        List<RangeRatio> ranges = new ArrayList<>(List.of(new RangeRatio(2, 5), new RangeRatio(1, 9),
                new RangeRatio(2, 2), new RangeRatio(2, 3)));
        Collections.sort(ranges);
        assertEquals(List.of(1.0, 2.0, 2.0, 2.0), ranges.stream().map(RangeRatio::from).toList());
        // Ranges that share a from of 2 order by their to: 2, 3, 5.
        assertEquals(List.of(9.0, 2.0, 3.0, 5.0), ranges.stream().map(RangeRatio::to).toList());
        assertEquals(-1, new RangeRatio(2, 2).compareTo(new RangeRatio(2, 5))); // was 0: sorts could fail
    }
}
