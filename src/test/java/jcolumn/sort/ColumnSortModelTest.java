package jcolumn.sort;

import static org.junit.jupiter.api.Assertions.assertNull;

import java.lang.ref.WeakReference;

import javax.swing.table.DefaultTableColumnModel;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

import jtable.basic.PageColumnModel;

/** The sort model kept for each table, found again through the table. */
class ColumnSortModelTest {

    private static PageColumnModel sortedTable() {
        PageColumnModel table = new PageColumnModel(new DefaultTableModel(), new DefaultTableColumnModel());
        new ColumnSortModel(null, table);
        return table;
    }

    @Test
    void aDiscardedTableIsNotKeptByItsSortModel() throws Exception {
        WeakReference<PageColumnModel> table = new WeakReference<>(sortedTable());
        for (int i = 0; i < 50 && table.get() != null; i++) {
            System.gc();
            Thread.sleep(20);
        }
        assertNull(table.get());
    }
}
