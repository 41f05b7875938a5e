package com.ib.chart.charting.plot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import org.jfree.data.Range;
import org.junit.jupiter.api.Test;

import com.ib.chart.charting.Chart;
import com.ib.chart.charting.annotations.ChartAnnotation;

/** The span of the annotations in view, which the price axis keeps in range. */
class AnnotationIndexTest {

    private static ChartAnnotation at(double x, double y) {
        return new ChartAnnotation() {
            @Override
            public double getX() {
                return x;
            }

            @Override
            public double getY() {
                return y;
            }
        };
    }

    @Test
    void theSpanFollowsTheAnnotationsInViewAsTheChartScrollsAndAnnotationsGo() {
        Chart chart = new Chart(null, null, null);
        chart.getTimeAxis().setRange(0, 100);
        AnnotationIndex index = new AnnotationIndex(new ChartPlot2(chart, "price"));
        Range view = chart.getDomainRange();
        index.addAnnotation(view, at(10, 5));
        index.addAnnotation(view, at(20, 8));
        index.addAnnotation(view, at(50, Double.NaN)); // no price to keep in range
        index.addAnnotation(view, at(200, 50)); // out of view
        assertEquals(new Range(5, 8), index.getRange());

        chart.getTimeAxis().setRange(15, 300);
        assertEquals(new Range(8, 50), index.getRange());
        index.removeAnnotation(at(200, 50));
        assertEquals(new Range(8, 8), index.getRange());

        index.reset();
        assertNull(index.getRange());
        assertEquals(3, index.annotationsIn(new Range(0, 300)).size()); // reset keeps the annotations
    }
}
