package com.ib.chart.insidechart;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.awt.geom.Rectangle2D;

import javax.swing.JScrollPane;
import javax.swing.JTable;

import org.jfree.chart.axis.CategoryAxis;
import org.jfree.chart.axis.NumberAxis;
import org.jfree.data.category.DefaultCategoryDataset;
import org.junit.jupiter.api.Test;

/** Bars drawn inside table rows: where a stacked bar lies, how tall it is, and the row's centre line. */
class InsideBarRendererBaseTest {

    private final InsideBarRendererBase renderer = new InsideBarRendererBase() {
    };
    private final DefaultCategoryDataset dataset = new DefaultCategoryDataset();
    private final NumberAxis axis = new NumberAxis();
    private final Rectangle2D area = new Rectangle2D.Double(0, 0, 100, 100);
    private final InsideCategoryPlot plot;

    InsideBarRendererBaseTest() {
        dataset.addValue(2, "a", "row0");
        dataset.addValue(-1, "b", "row0");
        dataset.addValue(3, "c", "row0");
        axis.setRange(0, 10);
        plot = new InsideCategoryPlot(dataset, new CategoryAxis(), axis, renderer, null);
    }

    private Double min(Number v, int rows) {
        return renderer.calculateBarMinCoord(plot, dataset, v, rows, 0, axis, area);
    }

    private Integer height(Number v, int rows) {
        return renderer.calculateBarHeight(plot, dataset, v, rows, 0, axis, area);
    }

    @Test
    void barStartsBeyondTheRowsStackedBeforeIt() {
        // 3 on top of +2 (the -1 stacks below): 2..5 on a 0..10 axis 100 px high
        assertEquals(50.0, min(3, 2));
        assertEquals(30, height(3, 2));
        // -1 below the -1 already stacked: -1..-2
        assertEquals(110.0, min(-1, 2));
        assertEquals(10, height(-1, 2));
        assertNull(min(null, 2));
        assertNull(height(null, 2));
    }

    @Test
    void tinyBarsGetTheMinimumHeightAndEmptyOnesNone() {
        assertEquals(3, height(0.1, 0));
        assertEquals(0, height(0, 0));
    }

    @Test
    void percentagesAreSharesOfTheColumnTotal() {
        renderer.setRenderAsPercentages(true);
        axis.setRange(0, 1);
        // total 4: 3/4 on top of 2/4 spans 0.5..1.25
        assertEquals(-25.0, min(3, 1), 1e-9);
        assertEquals(75, height(3, 1));
    }

    @Test
    void rowCenterFollowsTheTableScroll() {
        JTable table = new JTable(20, 1);
        table.setRowHeight(17);
        JScrollPane scroll = new JScrollPane(table);
        scroll.getViewport().setViewPosition(new Point(0, 40));
        // row 6 at y 102, scrolled by 40, area top 10: 72 + 17 / 2 - 1
        assertEquals(79.0, renderer.getRowCenterY(new Rectangle2D.Double(0, 10, 100, 100), table, 6, 0));
    }
}
