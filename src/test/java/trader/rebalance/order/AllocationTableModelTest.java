/*
 * Builds an allocation table model for one IBM order with a single-account 100 percent profile,
 * attaches it to a JTable that has a row sorter, and checks that refreshRows completes without
 * throwing.
 */
package trader.rebalance.order;

import static org.junit.jupiter.api.Assertions.assertDoesNotThrow;

import javax.swing.JTable;
import javax.swing.table.TableRowSorter;

import org.junit.jupiter.api.Test;

import allocation.profiles.Allocation;
import allocation.profiles.AllocationProfile;
import jclient.Contract2;
import jclient.Order;
import jfix.ColumnFilter;

/** The allocation rows of a rebalance order, shown in a sorted table. */
class AllocationTableModelTest {

    @Test
    void refreshingTheRowsOfASortedTableReportsOnlyRowsThatExist() {
        AllocationProfile profile = new AllocationProfile("p", new Allocation("U1", 100), AllocationProfile.TYPE_PERCENT);
        AllocationTableModel model = new AllocationTableModel(
                new Order(new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD")), profile);
        JTable table = new JTable(model);
        // The sorter listens to the model, so any row event refreshRows fires must name rows the
        // sorter already knows.
        table.setRowSorter(new TableRowSorter<>(model));
        assertDoesNotThrow(model::refreshRows);
    }
}
