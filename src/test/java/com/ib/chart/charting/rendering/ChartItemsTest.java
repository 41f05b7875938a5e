package com.ib.chart.charting.rendering;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import com.ib.chart.charting.Chart;
import com.ib.chart.charting.quote.QuoteHolder;
import com.ib.chart.charting.tooltip.TooltipGenerator2;

import org.jfree.data.xy.XYDataset;
import org.junit.jupiter.api.Test;

class ChartItemsTest {

    @Test
    void iconItemsAreKeptPerOwnerAndMovedOnLaterCalls() {
        ChartItemLayer layer = new ChartItemLayer(new Chart(null, null, null));
        QuoteHolder holder = new QuoteHolder();
        Object owner = new Object();
        assertEquals(21, layer.addIconItem(owner, holder, 10, 5, "note", null));
        ChartItem first = layer.items.findByKey(owner);
        assertEquals(31, layer.addIconItem(owner, holder, 20, 7, "note", null));
        assertEquals(1, layer.items.size());
        assertSame(first, layer.items.findByKey(owner));
        assertEquals(20.0, first.computeBounds().getX());
        assertEquals(7.0, first.computeBounds().getY());
    }

    @Test
    void htmlItemsAreRelabelledWithTheNewRows() throws Exception {
        ChartItemLayer layer = new ChartItemLayer(new Chart(null, null, null));
        QuoteHolder holder = new QuoteHolder();
        layer.addHtmlItem("k", holder, 0, 0, new StringBuilder("<tr><td>a</td></tr>"), null);
        layer.addHtmlItem("k", holder, 11, 0, new StringBuilder("<tr><td>b</td></tr>"), null);
        ChartItem item = layer.items.findByKey("k");
        java.lang.reflect.Method label = com.ib.chart.charting.plot.PlotItem.class.getDeclaredMethod("getLabel");
        label.setAccessible(true);
        assertEquals("<html><table><tr><td>b</td></tr></table></html>", label.invoke(item));
        assertEquals(11.0, item.computeBounds().getX());
    }

    @Test
    void itemTooltipIsBuiltOnceFromTheContextsGenerator() {
        AtomicInteger built = new AtomicInteger();
        AtomicReference<TooltipGenerator2> generator = new AtomicReference<>();
        HmdsItemEntity entity = new HmdsItemEntity(generator::get, new java.awt.Rectangle(1, 1), null, 0, 3, null);
        assertNull(entity.getToolTipText());
        generator.set(new TooltipGenerator2() {
            public boolean isTrackingEnabled() { return false; }
            public boolean isPinned() { return false; }
            public String generateToolTip(XYDataset dataset, int series, int item) {
                return "item " + item + " #" + built.incrementAndGet();
            }
            public String buildToolTip(XYDataset dataset, int series, int item, boolean addHtmlTags) { return null; }
        });
        assertEquals("item 3 #1", entity.getToolTipText());
        assertEquals("item 3 #1", entity.getToolTipText());
    }
}
