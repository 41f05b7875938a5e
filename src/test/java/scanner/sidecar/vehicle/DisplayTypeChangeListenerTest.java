package scanner.sidecar.vehicle;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import scanner.Columns;
import scanner.DisplayType;

/** The display-type control of a sidecar column header: the chosen type goes into the template, with one bar-chart column at most. */
class DisplayTypeChangeListenerTest {

    private static SortableColumnHeaderTest.Context context() {
        SortableColumnHeaderTest.Context context = new SortableColumnHeaderTest.Context();
        Columns columns = new Columns();
        columns.add(SortableColumnHeaderTest.column(100, DisplayType.DATA_PLUS_BAR));
        columns.add(SortableColumnHeaderTest.column(200, DisplayType.DISABLED));
        context.template.setColumns(columns);
        context.template.setChartColumn(columns.findById(100));
        return context;
    }

    @SuppressWarnings("unchecked")
    private static JComboBox<Object> typeCombo(SortableColumnHeader header) {
        return (JComboBox<Object>) SortableColumnHeader.typeComboOf(header);
    }

    @Test
    void choosingABarChartMovesTheChartToThisColumn() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            SortableColumnHeaderTest.Context context = context();
            SortableColumnHeader header = new SortableColumnHeader(context, context.template.getColumns().findById(200));
            typeCombo(header).setSelectedItem(DisplayType.BAR);
            Columns stored = context.template.getColumns();
            assertEquals(DisplayType.BAR, stored.findById(200).getDisplayType());
            assertEquals(200, context.template.getChartColumn().getId());
            assertEquals(DisplayType.DATA, stored.findById(100).getDisplayType(), "the old chart keeps its data");
            header.destroy();
        });
    }

    @Test
    void leavingTheBarChartLeavesNoChartColumn() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            SortableColumnHeaderTest.Context context = context();
            SortableColumnHeader header = new SortableColumnHeader(context, context.template.getColumns().findById(100));
            typeCombo(header).setSelectedItem(DisplayType.DATA);
            assertNull(context.template.getChartColumn());
            assertEquals(DisplayType.DATA, context.template.getColumns().findById(100).getDisplayType());
            assertEquals(DisplayType.DISABLED, context.template.getColumns().findById(200).getDisplayType());
            header.destroy();
        });
    }
}
