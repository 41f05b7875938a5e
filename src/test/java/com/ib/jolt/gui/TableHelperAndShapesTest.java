package com.ib.jolt.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Shape;
import java.util.Map;
import javax.swing.JTable;
import javax.swing.table.TableColumn;
import org.junit.jupiter.api.Test;

/** Packing a table to its cells' sizes, giving each chart series a shape of its own, and the enabled sides of a border. */
class TableHelperAndShapesTest {

    private static JTable table() {
        return new JTable(new Object[][] {{"a", "a much longer cell text"}, {"bb", "c"}}, new Object[] {"Wide header title", "B"});
    }

    @Test
    void packSizesEachColumnToItsWidestCellOrHeaderAndLocksOnRequest() {
        JTable table = table();
        TableHelper.PreferredSizes sizes = TableHelper.getPreferredSizes(table, TableHelper.PackPolicy.MAVGPREFAVG, 4, 10);
        int[] header = sizes.getPreferredCellWidths();
        int[] body = TableHelper.getPreferredSizes(table, TableHelper.PackPolicy.SUPERSEDE, 4, 10).getPreferredCellWidths();
        assertTrue(header[0] > body[0] && body[1] > header[1]);
        TableHelper.PreferredSizes max = TableHelper.packAndGetPreferredSizes(table, TableHelper.PackPolicy.MAXWIDTH, 4, 10, true);
        assertEquals(header[0], max.getPreferredCellWidths()[0]);
        assertEquals(body[1], max.getPreferredCellWidths()[1]);
        assertEquals(header[0] + body[1], max.getTotalSize().width);
        assertEquals(2 * table.getRowHeight(), max.getBodySize().height);
        TableColumn col = table.getColumnModel().getColumn(1);
        assertEquals(body[1], col.getMinWidth());
        assertEquals(body[1], col.getMaxWidth());
    }

    @Test
    void applyWidthsTouchesOnlyColumnsWithAWidth() {
        JTable table = table();
        int second = table.getColumnModel().getColumn(1).getPreferredWidth();
        assertEquals(90, TableHelper.applyWidths(table, new int[] {90}, false));
        assertEquals(90, table.getColumnModel().getColumn(0).getPreferredWidth());
        assertEquals(second, table.getColumnModel().getColumn(1).getPreferredWidth());
    }

    @Test
    void seriesKeepTheirShapeExplicitOnesFirstAndNewNamesGetTheNextKind() {
        PlotShape star = new PlotShape(PlotShape.cross(6), PlotShape.cross(12), true);
        ShapeFactoryForSeriesNames<String> shapes = new ShapeFactoryForSeriesNames<>(6, Map.of("IBM", star), 3);
        assertEquals(star.getShape(), shapes.getShape("IBM 2026"));
        Shape first = shapes.getShape("AAPL");
        assertEquals(PlotShape.horizontalRectangle(6).getBounds(), first.getBounds());
        assertEquals(first, shapes.getShape("AAPL"));
        assertEquals(PlotShape.horizontalRectangle(12).getBounds(), shapes.getShape("AAPL", true).getBounds());
        assertNotEquals(first.getBounds(), shapes.getShape("MSFT").getBounds());
    }

    @Test
    void sidesAreBitsOfOneMask() {
        SideControl sides = SideControl.ofNoSides().enable(SideControl$Side.Top).enable(SideControl$Side.Right);
        assertTrue(sides.isTopEnabled() && sides.isRibhEnabled());
        assertFalse(sides.isLeftEnabled() || sides.isBotomEnabled() || sides.isNonEnabled());
        assertTrue(SideControl.ofAllSides().isAllEnabled());
        assertFalse(SideControl.ofAllSides().disable(SideControl$Side.Left).isAllEnabled());
        assertTrue(sides.disable(SideControl$Side.Top).disable(SideControl$Side.Right).isNonEnabled());
    }
}
