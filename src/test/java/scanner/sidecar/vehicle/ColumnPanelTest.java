package scanner.sidecar.vehicle;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import scanner.Column;
import scanner.Columns;
import scanner.DisplayType;

/** The sidecar scanner's column list: one cell per template column, the chart choice, and cells leaving with their columns. */
class ColumnPanelTest {

    private static SortableColumnHeaderTest.Context context() {
        SortableColumnHeaderTest.Context context = new SortableColumnHeaderTest.Context();
        Columns columns = new Columns();
        columns.add(SortableColumnHeaderTest.column(100, DisplayType.DATA));
        columns.add(SortableColumnHeaderTest.column(200, DisplayType.DATA_PLUS_BAR));
        context.template.setColumns(columns);
        return context;
    }

    @SuppressWarnings("unchecked")
    private static List<CellComponent> cells(ColumnPanel panel) {
        return ColumnPanel.getCells(panel);
    }

    @Test
    void checkingACellsChartBoxChartsItsColumnAndUncheckingStopsIt() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            SortableColumnHeaderTest.Context context = context();
            ColumnPanel panel = new ColumnPanel(context);
            List<CellComponent> cells = cells(panel);
            assertEquals(2, cells.size());
            assertSame(cells.get(1).getCellModel(), panel.findCell(200));
            assertNull(panel.findCell(300));

            cells.get(0).getCellModel().getChartButton().doClick();
            assertEquals(100, context.template.getChartColumn().getId());
            cells.get(1).getCellModel().getChartButton().doClick();
            assertEquals(200, context.template.getChartColumn().getId());
            assertFalse(cells.get(0).getCellModel().getChartButton().isSelected()); // the others follow

            cells.get(1).getCellModel().getChartButton().doClick();
            assertNull(context.template.getChartColumn());
            panel.destroy();
        });
    }

    @Test
    void refreshDropsCellsOfColumnsTheScannerNoLongerShowsAndAddingTellsListeners() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            SortableColumnHeaderTest.Context context = context();
            ColumnPanel panel = new ColumnPanel(context);
            List<String> heard = new ArrayList<>();
            panel.addListener(new RowSelectionListener() {
                @Override public void onRowSelected(int row) { heard.add("removed " + row); }
                @Override public void onRangeChanged(int minRow, int maxRow) { }
                @Override public void onCellChanged(int row, int col, DisplayType type) { heard.add("added " + row + "@" + col + " " + type); }
            });
            context.template.setChartColumn(context.template.getColumns().findById(200));
            context.hidden.add(200);
            panel.refresh();
            assertEquals(1, cells(panel).size());
            assertNull(panel.findCell(200));
            assertNull(context.template.getChartColumn()); // a charted column stops being charted with its cell

            Column added = SortableColumnHeaderTest.column(300, DisplayType.DATA);
            panel.addColumn(added);
            assertNotNull(panel.findCell(300));
            assertEquals(List.of("removed 200", "added 300@1 " + DisplayType.DATA), heard);
            panel.destroy();
        });
    }
}
