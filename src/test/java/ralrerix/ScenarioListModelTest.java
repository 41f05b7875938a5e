package ralrerix;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.event.ListDataEvent;
import javax.swing.event.ListDataListener;

import com.ib.chart.pricescan.ClosePriceScenario;
import com.ib.chart.pricescan.ExpiryScenario;
import org.junit.jupiter.api.Test;

/** The scenario list of a P&L window: what it lists, each entry's state, and when the list is redrawn. */
class ScenarioListModelTest {

    private final RalreRixModel owner = new RalreRixModel(new RalreRixContent());
    private final AtomicInteger changes = new AtomicInteger();

    private ScenarioListModel listOf(ScenarioSelection selection) {
        ScenarioListModel list = new ScenarioListModel(owner, selection);
        list.addListDataListener(new ListDataListener() {
            @Override public void intervalAdded(ListDataEvent e) { }
            @Override public void intervalRemoved(ListDataEvent e) { }
            @Override public void contentsChanged(ListDataEvent e) { changes.incrementAndGet(); }
        });
        return list;
    }

    @Test
    void listsSelectedAndDefaultScenariosWithTheirStates() {
        ScenarioListModel list = listOf(new RalreRixModel$ConstraintAwareScenarioSelection(owner));
        list.setSelected(ClosePriceScenario.VOL_UP, true);
        list.setSelected(ClosePriceScenario.T_DOWN, true);
        owner.setSupported(ExpiryScenario.INSTANCE, false);
        owner.setSupported(ClosePriceScenario.T_DOWN, false);

        assertEquals(List.of(ClosePriceScenario.BASE, ClosePriceScenario.VOL_UP), list.sort(list.getItems()));
        assertEquals(List.of(ClosePriceScenario.VOL_UP), list.getSelectedItems(), "an unsupported selection is hidden");
        assertEquals(3, list.getState(ClosePriceScenario.VOL_UP));
        assertEquals(2, list.getState(ClosePriceScenario.BASE));
        assertEquals(1, list.getState(ClosePriceScenario.VOL_DOWN));
        assertEquals(0, list.getState(ExpiryScenario.INSTANCE));
        assertEquals(0, list.getState(ClosePriceScenario.T_DOWN));

        owner.setSupported(ClosePriceScenario.T_DOWN, true);
        assertEquals(3, list.getState(ClosePriceScenario.T_DOWN), "shown again once supported");
    }

    @Test
    void redrawsOnEveryChangeButNotOnANoOpApplyOrAfterDestroy() {
        ScenarioSelection selection = new ScenarioSelection();
        ScenarioListModel list = listOf(selection);
        list.setSelected(ClosePriceScenario.VOL_UP, true);
        assertEquals(1, changes.get());
        owner.setSupported(ClosePriceScenario.VOL_UP, false);
        assertEquals(2, changes.get(), "the owner's scenario event reaches the list");

        ScenarioSelection copy = list.copySelection();
        list.applySelection(copy);
        assertEquals(2, changes.get());
        copy.setScenarioShown(ClosePriceScenario.VOL_DOWN, true);
        assertFalse(selection.isScenarioShown(ClosePriceScenario.VOL_DOWN), "the copy is independent");
        list.applySelection(copy);
        assertEquals(3, changes.get());
        assertTrue(selection.isScenarioShown(ClosePriceScenario.VOL_DOWN));

        list.destroy();
        owner.setSupported(ClosePriceScenario.VOL_UP, true);
        assertEquals(3, changes.get());
    }
}
