package jtable.basic;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Component;
import java.awt.Dimension;
import java.beans.PropertyChangeEvent;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

import org.junit.jupiter.api.Test;

import jtable.basic.AutoResizeTableColumns.Mode;

/** Sizing table columns to their contents: the width a column needs, sharing the table width, and re-sizing when new columns appear. */
class TableColumnAutoResizerTest {

    /** Renders an Integer cell as a label exactly that many pixels wide. */
    private static final TableCellRenderer SIZED = new TableCellRenderer() {
        @Override
        public Component getTableCellRendererComponent(JTable t, Object value, boolean selected, boolean focus, int row, int column) {
            JLabel label = new JLabel();
            label.setPreferredSize(new Dimension(((Integer) value).intValue(), 10));
            return label;
        }
    };

    /**
     * A page table whose cells ask for the given widths, one array per row. With no intercell
     * spacing a column needs its widest cell plus 3 pixels (2 of cell room, 1 of margin).
     */
    private static PageColumnModel table(String[] names, Integer[]... rows) {
        DefaultTableModel model = new DefaultTableModel(rows, names);
        PageColumnModel table = new PageColumnModel(model, null);
        table.setDefaultRenderer(Object.class, SIZED);
        table.setIntercellSpacing(new Dimension(0, 0));
        return table;
    }

    private static int[] preferredWidths(JTable table) {
        TableColumnModel columns = table.getColumnModel();
        int[] widths = new int[columns.getColumnCount()];
        for (int i = 0; i < widths.length; i++) {
            widths[i] = columns.getColumn(i).getPreferredWidth();
        }
        return widths;
    }

    @Test
    void aColumnNeedsItsWidestIncludedCellPlusAMarginWithinTheMinimumAndMaximum() {
        PageColumnModel table = table(new String[] { "A" }, new Integer[] { 50 }, new Integer[] { 90 }, new Integer[] { 30 });
        assertEquals(93, TableColumnAutoResizer.computeColumnWidth(table, 0, 10, RowPredicate.ALL_ROWS));
        assertEquals(53, TableColumnAutoResizer.computeColumnWidth(table, 0, 10, row -> row != 1)); // row 1 left out
        assertEquals(120, TableColumnAutoResizer.computeColumnWidth(table, 0, 120, RowPredicate.ALL_ROWS));
        PageColumnModel wide = table(new String[] { "A" }, new Integer[] { 700 });
        assertEquals(TableColumnAutoResizer.MAX_WIDTH, TableColumnAutoResizer.computeColumnWidth(wide, 0, 10, RowPredicate.ALL_ROWS));
        assertEquals(1, TableColumnAutoResizer.computeColumnWidth(table, 0, 0, row -> false)); // no rows: the margin only
    }

    @Test
    void withAnEmptyBackgroundColumnsShareTheTableWidthInProportion() {
        PageColumnModel table = table(new String[] { "A", "B" }, new Integer[] { 97, 47 });
        TableColumnAutoResizer.setOverrideMinimumWidth(table, 10);
        table.setSize(600, 100);
        TableColumnAutoResizer resizer = new TableColumnAutoResizer(table);
        resizer.autoResize(table, true, List.of(), Mode.DEFAULT, RowPredicate.ALL_ROWS);
        assertEquals("[400, 200]", Arrays.toString(preferredWidths(table))); // 100 and 50, times 4
        resizer.autoResize(table, true, List.of(), Mode.RESERVE_10_PERCENT, RowPredicate.ALL_ROWS);
        assertEquals("[440, 220]", Arrays.toString(preferredWidths(table))); // a tenth more
        resizer.autoResize(table, false, List.of(), Mode.DEFAULT, RowPredicate.ALL_ROWS);
        assertEquals("[100, 50]", Arrays.toString(preferredWidths(table))); // no background: contents only
    }

    @Test
    void whenGrowingAColumnThatCannotWidenKeepsItsWidthAndTheOthersTakeTheRest() {
        PageColumnModel table = table(new String[] { "A", "B" }, new Integer[] { 97, 47 });
        TableColumnAutoResizer.setOverrideMinimumWidth(table, 10);
        TableColumn fixed = table.getColumnModel().getColumn(1);
        fixed.setMaxWidth(fixed.getWidth()); // at its maximum already
        table.setSize(600, 100);
        new TableColumnAutoResizer(table).autoResize(table, true, List.of(), Mode.DEFAULT, RowPredicate.ALL_ROWS);
        assertEquals(550, table.getColumnModel().getColumn(0).getPreferredWidth()); // (600 - 50) / 100
        assertEquals(50, fixed.getPreferredWidth());

        PageColumnModel narrow = table(new String[] { "A", "B" }, new Integer[] { 97, 47 });
        TableColumnAutoResizer.setOverrideMinimumWidth(narrow, 10);
        TableColumn fixed2 = narrow.getColumnModel().getColumn(1);
        fixed2.setMaxWidth(fixed2.getWidth());
        narrow.setSize(75, 100);
        new TableColumnAutoResizer(narrow).autoResize(narrow, true, List.of(), Mode.DEFAULT, RowPredicate.ALL_ROWS);
        assertEquals("[50, 25]", Arrays.toString(preferredWidths(narrow))); // shrinking scales every column
    }

    @Test
    void onlyTheAutoModesLeaveTheCurrentWidthToTheTableLayout() {
        PageColumnModel table = table(new String[] { "A" }, new Integer[] { 97 });
        TableColumnAutoResizer.setOverrideMinimumWidth(table, 10);
        table.setSize(200, 100);
        TableColumn column = table.getColumnModel().getColumn(0);
        int before = column.getWidth();
        new TableColumnAutoResizer(table).autoResize(table, true, List.of(), Mode.DEFAULT, RowPredicate.ALL_ROWS);
        assertEquals(200, column.getPreferredWidth());
        assertEquals(before, column.getWidth());
        new TableColumnAutoResizer(table).autoResize(table, true, List.of(), Mode.NO_LESS_THAN_CURRENT_WIDTH, RowPredicate.ALL_ROWS);
        assertEquals(200, column.getWidth()); // set at once
    }

    @Test
    void anEmptyTableIsNotResized() {
        PageColumnModel table = table(new String[] { "A" });
        table.setSize(600, 100);
        int before = table.getColumnModel().getColumn(0).getPreferredWidth();
        new TableColumnAutoResizer(table).autoResize(table, true, List.of(), Mode.DEFAULT, RowPredicate.ALL_ROWS);
        assertEquals(before, table.getColumnModel().getColumn(0).getPreferredWidth());
    }

    @Test
    void adjustingResizesOnlyWhenAColumnNeedsAtLeastItsCurrentWidth() {
        // columns start 75 wide; a cell of 72 needs 75, one of 71 needs 74
        PageColumnModel fits = table(new String[] { "A", "B" }, new Integer[] { 71, 20 });
        TableColumnAutoResizer.setOverrideMinimumWidth(fits, 10);
        fits.setSize(300, 100);
        new TableColumnAutoResizer(fits).adjustColumns(fits, false, List.of(), Mode.DEFAULT, RowPredicate.ALL_ROWS);
        assertEquals("[75, 75]", Arrays.toString(preferredWidths(fits)));

        PageColumnModel full = table(new String[] { "A", "B" }, new Integer[] { 20, 72 });
        TableColumnAutoResizer.setOverrideMinimumWidth(full, 10);
        full.setSize(300, 100);
        new TableColumnAutoResizer(full).adjustColumns(full, false, List.of(), Mode.DEFAULT, RowPredicate.ALL_ROWS);
        assertEquals("[23, 75]", Arrays.toString(preferredWidths(full)));
    }

    @Test
    void fillingTheTableWidthShrinksTheColumnsWithoutAMinimum() {
        JTable table = new JTable(new DefaultTableModel(1, 3));
        TableColumnModel columns = table.getColumnModel();
        TableColumnAutoResizer.clearMinWidths(columns);
        columns.getColumn(0).setMinWidth(100);
        columns.getColumn(0).setWidth(100);
        columns.getColumn(1).setWidth(300);
        columns.getColumn(2).setWidth(300);
        table.setSize(800, 50);
        TableColumnAutoResizer.fillTableWidth(table);
        assertEquals(300, columns.getColumn(1).getWidth()); // wide enough: left alone

        table.setSize(500, 50);
        TableColumnAutoResizer.fillTableWidth(table);
        assertEquals(100, columns.getColumn(0).getWidth()); // keeps its minimum
        assertEquals(200, columns.getColumn(1).getWidth()); // 300 * 400 / 600
        assertEquals(200, columns.getColumn(2).getPreferredWidth());
        assertEquals(0, columns.getColumn(1).getMinWidth());
    }

    @Test
    void aNewColumnNameResizesTheColumnsOfAShownEnabledTable() throws Exception {
        PageColumnModel table = table(new String[] { "A", "B" }, new Integer[] { 97, 47 });
        TableColumnAutoResizer.setOverrideMinimumWidth(table, 10);
        DefaultTableModel model = (DefaultTableModel) table.getModel();
        JFrame frame = new JFrame();
        try {
            frame.getContentPane().add(table);
            TableColumnAutoResizer resizer = new TableColumnAutoResizer(table);
            TableColumnAutoResizer.setEnabled(true);
            table.setSize(300, 100);

            model.addColumn("A", new Integer[] { 47 }); // a name already seen
            TableColumnAutoResizer.setOverrideMinimumWidth(table, 10);
            namesChanged(resizer);
            assertEquals("[75, 75, 75]", Arrays.toString(preferredWidths(table)));

            model.addColumn("C", new Integer[] { 47 });
            table.setSize(400, 100);
            namesChanged(resizer);
            assertEquals("[160, 80, 80, 80]", Arrays.toString(preferredWidths(table))); // 100, 50, 50, 50 scaled to 400

            model.addColumn("D", new Integer[] { 47 });
            TableColumnAutoResizer.setAutoResizeIgnored(table, true);
            namesChanged(resizer);
            assertEquals(75, table.getColumnModel().getColumn(0).getPreferredWidth()); // ignored table
            TableColumnAutoResizer.setAutoResizeIgnored(table, false);

            model.addColumn("E", new Integer[] { 47 });
            TableColumnAutoResizer.setEnabled(false);
            namesChanged(resizer);
            assertEquals(75, table.getColumnModel().getColumn(0).getPreferredWidth()); // switched off
        } finally {
            TableColumnAutoResizer.setEnabled(false);
            frame.dispose();
        }
    }

    /** Reports a change of the table's columns and waits for the deferred name check. */
    private static void namesChanged(TableColumnAutoResizer resizer) throws Exception {
        resizer.propertyChange(new PropertyChangeEvent(resizer.getTable(), "model", null, null));
        SwingUtilities.invokeAndWait(() -> { });
    }
}
