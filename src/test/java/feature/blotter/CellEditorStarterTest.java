package feature.blotter;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;

import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

import org.junit.jupiter.api.Test;

/** Putting a cell of the away locations table into editing from outside the event thread. */
class CellEditorStarterTest {

    @Test
    void theGivenCellIsSelectedAndEdited() throws Exception {
        AwayLocationTable table = new AwayLocationTable(new DefaultTableModel(3, 3));
        table.startEditingLater(2, 0);
        int[] seen = new int[3];
        SwingUtilities.invokeAndWait(() -> {
            seen[0] = table.getSelectedRow();
            seen[1] = table.getEditingRow();
            seen[2] = table.getEditingColumn();
        });
        assertArrayEquals(new int[] { 2, 2, 0 }, seen);
    }
}
