/*
 * Checks the highlight number format a HighlightingAxis derives from its tick unit, an explicit
 * format set in its place and the return of the derived format when that is removed. It also
 * checks TickLabelLayout, which moves overlapping label boxes apart within a vertical span. The
 * label helper builds 30 by 10 boxes at given tops, with no text and zeroed anchors.
 */
package com.ib.chart.axis;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.geom.Rectangle2D;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;
import org.jfree.chart.axis.NumberTickUnit;
import org.jfree.ui.TextAnchor;
import org.junit.jupiter.api.Test;

/** Highlight labels of a price axis: text with the decimals the tick spacing and value call for, and stacked labels moved apart. */
class HighlightingAxisTest {

    /**
     * The tick unit is set before the format is read, so each call sees the format for that unit.
     */
    private static String highlight(HighlightingAxis axis, double tickSize, double value) {
        axis.setTickUnit(new NumberTickUnit(tickSize));
        return axis.getHighlightFormat().format(value);
    }

    @Test
    void highlightTextUsesAPowerOfTenStepFromTickSizeCappedBySmallValues() {
        HighlightingAxis axis = new HighlightingAxis();
        // With tick 5, 3.14159 keeps two decimals but 31.4159 keeps one; tick 0.5 gives 31.4159
        // two decimals, and tick 500 drops decimals and groups thousands.
        assertEquals("3.14", highlight(axis, 5, 3.14159));
        assertEquals("31.4", highlight(axis, 5, 31.4159));
        assertEquals("31.42", highlight(axis, 0.5, 31.4159));
        assertEquals("3,142", highlight(axis, 500, 3141.59));
        axis.setHighlightFormat(new DecimalFormat("0.000"));
        assertEquals("3.142", axis.getHighlightFormat().format(3.14159));
        // Null removes the set format, so the tick-derived one comes back.
        axis.setHighlightFormat(null);
        assertEquals("3.14", highlight(axis, 5, 3.14159));
    }

    private static List<TickLabel> labels(double... tops) {
        List<TickLabel> labels = new ArrayList<>();
        for (double top : tops) {
            labels.add(new TickLabel(null, new Rectangle2D.Double(0, top, 30, 10), top, new float[2], TextAnchor.CENTER_LEFT));
        }
        return labels;
    }

    private static List<Double> tops(List<TickLabel> labels) {
        return labels.stream().map(l -> l.bounds().getY()).collect(Collectors.toList());
    }

    @Test
    void overlappingLabelsSplitTheOverlapAndOthersStay() {
        List<TickLabel> labels = labels(50, 52, 100);
        new TickLabelLayout(labels, 0, 200).layoutLabels();
        // Boxes at 50 and 52, each 10 high, overlap by 8: the first moves up 4 to 46 and the
        // second down 4 to 56, so they just touch, while 100 overlaps neither and stays.
        assertEquals(List.of(46.0, 56.0, 100.0), tops(labels));
        // The anchor y follows the moved box to its centre, 46 + 5 = 51.
        assertEquals(51f, labels.get(0).anchorPoint()[1]);
    }

    @Test
    void labelsAreKeptInsideTheAreaAndLeftAloneWhenTheyCannotFit() {
        List<TickLabel> low = labels(195, 196);
        new TickLabelLayout(low, 0, 200).layoutLabels();
        // Boxes at 195 and 196 would run past 200, so they are pushed up to end at the bottom:
        // 190..200 and 180..190.
        assertEquals(List.of(180.0, 190.0), tops(low));
        List<TickLabel> crowded = labels(1, 2, 3);
        new TickLabelLayout(crowded, 0, 25).layoutLabels();
        // Three 10 high boxes need 30 but the span is only 25, so the layout leaves them where
        // they were.
        assertEquals(List.of(1.0, 2.0, 3.0), tops(crowded));
    }
}
