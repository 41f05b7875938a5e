package jtable.basic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

/** Measuring a table: the largest rendered cell, and the area the table is shown in. */
class TableSizeUtilsTest {

    /** A table whose cells hold the size their renderer should report. */
    private static JTable table(Dimension[][] cells) {
        JTable table = new JTable(new DefaultTableModel(cells, new Object[cells[0].length]));
        table.setDefaultRenderer(Object.class, (t, value, selected, focus, row, column) -> {
            JLabel label = new JLabel(selected || focus ? "styled" : "plain");
            Dimension size = (Dimension) value;
            label.setPreferredSize(selected || focus ? new Dimension(size.width * 10, size.height * 10) : size);
            return label;
        });
        return table;
    }

    @Test
    void maxSizeGrowsWidthAndHeightSeparatelyOverEveryCellRenderedPlain() {
        JTable table = table(new Dimension[][] {
                {new Dimension(30, 5), new Dimension(40, 20)},
                {new Dimension(10, 9), new Dimension(80, 16)},
                {new Dimension(12, 31), new Dimension(1, 1)}});
        table.setRowSelectionInterval(0, 2);
        assertEquals(new Dimension(80, 31), TableSizeUtils.computeMaxSize(table, new Dimension(50, 10)));
        // the start size is kept where no cell is larger
        assertEquals(new Dimension(90, 40), TableSizeUtils.computeMaxSize(table, new Dimension(90, 40)));
    }

    @Test
    void viewportSizeIsTheScrollPaneViewOrTheTableItselfWithoutOne() {
        JTable table = table(new Dimension[][] {{new Dimension(1, 1)}});
        table.setSize(500, 70);
        assertEquals(new Dimension(500, 70), TableSizeUtils.getViewportSize(table));

        JScrollPane scroll = new JScrollPane(table);
        scroll.getViewport().setSize(210, 130);
        assertEquals(new Dimension(210, 130), TableSizeUtils.getViewportSize(table));
    }
}
