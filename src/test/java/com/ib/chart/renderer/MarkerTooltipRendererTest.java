package com.ib.chart.renderer;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.util.Collection;
import java.util.List;
import java.util.stream.Collectors;

import org.jfree.chart.ChartRenderingInfo;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.chart.entity.ChartEntity;
import org.jfree.chart.plot.ValueMarker;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYLineAndShapeRenderer;
import org.jfree.data.xy.DefaultXYDataset;
import org.junit.jupiter.api.Test;

/** The price scan's renderer makes each visible domain marker a hover target a few pixels wider than its line, tooltipped with its label. */
class MarkerTooltipRendererTest {

    private static ValueMarker marker(double value, String label) {
        ValueMarker marker = new ValueMarker(value);
        marker.setLabel(label);
        return marker;
    }

    @Test
    void visibleMarkersBecomeEntitiesGrownByTheTolerance() {
        DefaultXYDataset data = new DefaultXYDataset();
        data.addSeries("s", new double[][] { { 0, 100 }, { 0, 100 } });
        NumberAxis domain = new NumberAxis();
        domain.setRange(0, 100);
        XYPlot plot = new XYPlot(data, domain, new NumberAxis(), new MarkerTooltipRenderer(new XYLineAndShapeRenderer(true, false)));
        plot.addDomainMarker(marker(50, "expiry"));
        plot.addDomainMarker(marker(150, "outside"));
        JFreeChart chart = new JFreeChart(null, null, plot, false);
        ChartRenderingInfo info = new ChartRenderingInfo();
        chart.draw(new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB).createGraphics(), new Rectangle2D.Double(0, 0, 400, 300), info);

        List<ChartEntity> markers = ((Collection<?>) info.getEntityCollection().getEntities()).stream().map(ChartEntity.class::cast)
                .filter(e -> e.getToolTipText() != null && e.getClass() == ChartEntity.class).collect(Collectors.toList());
        assertEquals(1, markers.size(), "the marker outside the range has none");
        assertEquals("expiry", markers.get(0).getToolTipText());
        Rectangle2D data2d = info.getPlotInfo().getDataArea();
        double x = domain.valueToJava2D(50, data2d, plot.getDomainAxisEdge());
        Rectangle2D area = markers.get(0).getArea().getBounds2D();
        assertEquals(x - 3, area.getMinX(), 1e-6);
        assertEquals(6, area.getWidth(), 1e-6);
        assertEquals(data2d.getMinY() - 3, area.getMinY(), 1e-6);
        assertEquals(data2d.getHeight() + 6, area.getHeight(), 1e-6);
    }
}
