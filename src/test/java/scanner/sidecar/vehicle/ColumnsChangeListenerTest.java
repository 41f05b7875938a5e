package scanner.sidecar.vehicle;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.JComboBox;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import scanner.Columns;
import scanner.DisplayType;

/** A sidecar column header follows column changes made elsewhere in the template: its sort and type controls show the new choice. */
class ColumnsChangeListenerTest {

    @Test
    void newColumnsInTheTemplateResyncTheHeaderControls() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            SortableColumnHeaderTest.Context context = new SortableColumnHeaderTest.Context();
            Columns columns = new Columns();
            columns.add(SortableColumnHeaderTest.column(200, DisplayType.DATA));
            context.template.setColumns(columns);
            ScannerSortList offered = new ScannerSortList();
            offered.add(new ScannerSort(200, "asc", SortType.ASC));
            offered.add(new ScannerSort(200, "desc", SortType.DESC));
            context.sorts.put(200, offered);
            SortableColumnHeader header = new SortableColumnHeader(context, columns.findById(200));
            JComboBox<?> type = (JComboBox<?>) SortableColumnHeader.typeComboOf(header);
            JComboBox<?> sort = (JComboBox<?>) SortableColumnHeader.sortComboOf(header);
            assertEquals(DisplayType.DATA, type.getSelectedItem());
            assertEquals(SortType.NO_SORT, sort.getSelectedItem());

            Columns changed = columns.copy();
            changed.findById(200).setDisplayType(DisplayType.BAR);
            ScannerSortList asc = new ScannerSortList();
            asc.add(new ScannerSort(200, "asc", SortType.ASC));
            changed.findById(200).setSortList(asc);
            context.template.setColumns(changed);
            assertEquals(DisplayType.BAR, type.getSelectedItem());
            assertEquals(SortType.ASC, sort.getSelectedItem());
            header.destroy();
        });
    }
}
