package trader.exercise.choose;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.jupiter.api.Test;

import talrenex.AwayConnectionListener;
import talrenex.PositionList;

/** Exercise dialog: choosing per-account quantities to exercise in the table. */
class ExerciseTableModelTest {

    private final PositionList list = new PositionList();
    private ExerciseTableModel model;

    private ExerciseTableModel model(double qty) {
        list.add(new AwayConnectionListener(null, qty, 0));
        return model = new ExerciseTableModel(list);
    }

    @Test
    void editedQuantityIsStoredAndListenersAreTold() {
        model(10);
        AtomicInteger listChanges = new AtomicInteger();
        AtomicInteger tableChanges = new AtomicInteger();
        list.addChangeListener(listChanges::incrementAndGet);
        model.addTableModelListener(e -> tableChanges.incrementAndGet());
        model.setValueAt("4", 0, 1);
        assertEquals(4, list.get(0).getQuantity());
        assertEquals("4", model.getValueAt(0, 1));
        assertEquals(1, listChanges.get());
        assertEquals(1, tableChanges.get());
    }

    @Test
    void inputIsTruncatedAndBoundedByOriginalQuantity() {
        model(10);
        model.setValueAt("2.7", 0, 1);
        assertEquals(2, list.get(0).getQuantity());
        model.setValueAt("11", 0, 1);
        assertEquals(2, list.get(0).getQuantity());
        model.setValueAt("10", 0, 1);
        assertEquals(10, list.get(0).getQuantity());
        model.setValueAt("-1", 0, 1);
        assertEquals(10, list.get(0).getQuantity());
    }

    @Test
    void unparseableInputResetsQuantityToZero() {
        model(5);
        model.setValueAt("abc", 0, 1);
        assertEquals(0, list.get(0).getQuantity());
    }
}
