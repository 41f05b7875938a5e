package com.ib.chart.charting.legend;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

import com.ib.chart.charting.Chart;
import com.ib.chart.charting.plot.ChartMarkerSet;
import com.ib.chart.gui.ActionHandler;

import belvalio.chart.TwsGraphSettings;

/** The legend icon of a graph: where it sits over the plot and what a click on it opens. */
class CalculatedIndexLegendItemTest {

    @Test
    void aClickOnTheIconFoundUnderThePointerOpensWhatItsGraphIs() {
        List<String> opened = new ArrayList<>();
        Chart chart = new Chart(null, null, null);
        chart.setActionHandler((ActionHandler) Proxy.newProxyInstance(ActionHandler.class.getClassLoader(),
                new Class<?>[] { ActionHandler.class }, (proxy, method, args) -> opened.add(method.getName())));
        TwsGraphSettings graph = new TwsGraphSettings(true);
        CalculatedIndexLegendItem item = new CalculatedIndexLegendItem(chart, graph, 5, 3);
        ChartMarkerSet<LegendItemBase> legend = new ChartMarkerSet<>();
        legend.add(item);
        item.draw(new BufferedImage(600, 600, BufferedImage.TYPE_INT_RGB).createGraphics(),
                new Rectangle2D.Double(100, 200, 400, 300), null);

        assertSame(item, legend.findAt(106, 204)); // the offset is taken from the data area's corner
        assertNull(legend.findAt(6, 4));
        legend.findAt(106, 204).refresh();
        graph.setIndex(true);
        graph.setComparedToIndex(true);
        item.refresh();
        graph.setComparedToIndex(false);
        item.refresh();
        graph.setPrimary(true);
        item.refresh();
        assertEquals(List.of("showChart", "onCompareToIndex", "showChart", "onPrimaryChartParameters"), opened);
    }
}
