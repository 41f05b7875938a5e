package com.ib.chart.charting.annotations;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Color;
import java.awt.Window;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Date;
import java.util.List;

import org.jfree.chart.axis.NumberAxis;
import org.junit.jupiter.api.Test;

import com.ib.chart.charting.Chart;
import com.ib.chart.charting.annotations.XAxisArrowAnnotation.AnnotationElement;
import com.ib.chart.charting.plot.ChartXYPlot;

import cybezo.settings.ChartColorMgr;
import solleza.data.ChartData;

/** On a chart spaced by bars, an event arrow stands on the bar holding its time. */
class BarAlignedPointerAnnotationTest {

    private final Chart chart = new Chart(null, ChartColorMgr.create(), null);
    private final NumberAxis time = new NumberAxis();
    private final NumberAxis price = new NumberAxis();
    private final ChartXYPlot plot = new ChartXYPlot() {
        @Override
        public Chart getChart() {
            return chart;
        }

        @Override
        public Window getTooltip() {
            return null;
        }
    };

    private static ChartData bar(long start, int pixelX) {
        ChartData bar = new ChartData(false, 1, 2, new Date(start), null, null, false, 0, 10, null);
        bar.setPixelX(pixelX);
        return bar;
    }

    private double labelCentre(double x) {
        BarAlignedPointerAnnotation a = new BarAlignedPointerAnnotation(plot, "D", "Dividend", x, false, Color.RED) {
            @Override
            public int getBarX() {
                return 0;
            }
        };
        return a.getElementBounds(AnnotationElement.LABEL,
                new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB).createGraphics(), plot,
                new Rectangle2D.Double(0, 0, 200, 100), time, price, 0, null).getCenterX();
    }

    @Test
    void arrowSnapsToTheBarHoldingItsTimeOnlyOnBarSpacedCharts() {
        time.setRange(0, 100);
        price.setRange(10, 20);
        plot.setDomainAxis(time);
        plot.setRangeAxis(price);
        chart.getBarData().setBars(List.of(bar(40, 30), bar(60, 170)));

        assertEquals(100, labelCentre(50), 1.0, "time spacing: at the time's own x");
        chart.getAxisSettings().setBarIndexed(true);
        assertEquals(30, labelCentre(50), 1.0, "on the bar started at 40");
        assertEquals(170, labelCentre(60), 1.0);
        assertEquals(20, labelCentre(10), 1.0, "before the first bar the time's x stays");
    }
}
