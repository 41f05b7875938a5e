package fa.allocations;

import static org.junit.jupiter.api.Assertions.assertFalse;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.BlotterComponent;
import veldaren.table.sparse.OrderEntryTable;

/** A quantity combo follows only a table model of the kind it was built for. */
class ModelBackedComboTest {

    @Test
    void pageComboRefusesAnOrderEntryModel() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            PageRowCombo combo = new PageRowCombo(new PctChangeCombos(), new BlotterComponent());
            assertFalse(combo.setCellModel(new OrderEntryTable()));
        });
    }
}
