package jalrotor;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

/** The partition selector: the partition picked is handed on, and an item's expander opens and closes its sub-items. */
class PartitionSelectorComboTest {

    private final List<PartitionSelection> heard = new ArrayList<>();
    private final PartitionSelectorCombo combo = new PartitionSelectorCombo(heard::add);
    private final PartitionSelectorEntry all = new PartitionSelectorEntry(PartitionSelectorDataModel$EntryType.ALL, null, "All", "every account");
    private final PartitionSelectorEntry model = new PartitionSelectorEntry(PartitionSelectorDataModel$EntryType.MODEL, "Growth", "Growth", null);
    private final PartitionSelectorEntry u1 = new PartitionSelectorEntry(PartitionSelectorDataModel$EntryType.UACCOUNT, "U1", "U1", null);
    private final PartitionSelectorEntry u2 = new PartitionSelectorEntry(PartitionSelectorDataModel$EntryType.UACCOUNT, "U2", "U2", null);
    private final PartitionSelectorEntry u3 = new PartitionSelectorEntry(PartitionSelectorDataModel$EntryType.UACCOUNT, "U3", "U3", null);

    private void load(PartitionSelectorDataModel$ModelType type, boolean ready) {
        model.addChild(u1);
        model.addChild(u2);
        combo.setState(new PartitionState(List.of(all, model, u3), type, List.of("U1", "U2", "U3"), ready));
    }

    private MouseEvent clickAt(int x) {
        return new MouseEvent(combo, MouseEvent.MOUSE_PRESSED, 0L, 0, x, 5, 1, false);
    }

    @Test
    void loadingSelectsAllAccountsAndPickingAModelHandsItOn() {
        load(PartitionSelectorDataModel$ModelType.MODELS_AND_ACCOUNTS, true);
        assertEquals(List.of(new PartitionSelection(PartitionSelectionEntry$PSEntryType.ALL_UACCOUNTS, List.of("U1", "U2", "U3"))), heard);
        combo.setSelectedItem(model);
        combo.setSelectedItem(u3);
        assertEquals(new PartitionSelection(PartitionSelectionEntry$PSEntryType.SINGLE_MODEL, "Growth"), heard.get(1));
        assertEquals(new PartitionSelection(PartitionSelectionEntry$PSEntryType.SINGLE_UACCOUNT, "U3"), heard.get(2));
    }

    @Test
    void theExpanderOpensAndClosesAnItemAndKeepsTheChoiceUntilThePopupAsks() {
        load(PartitionSelectorDataModel$ModelType.MODELS_AND_ACCOUNTS, true);
        assertFalse(PartitionSelectorCombo.acceptsMouse(combo, clickAt(40), model), "a click past the expander");
        assertTrue(PartitionSelectorCombo.acceptsMouse(combo, clickAt(5), model));
        assertEquals(List.of(all, model, u1, u2, u3), items());
        combo.setSelectedIndex(2);
        assertSame(all, combo.getSelectedItem(), "the choice is held while locked");
        combo.setPopupVisible(false);
        assertTrue(PartitionSelectorCombo.acceptsMouse(combo, clickAt(5), model));
        assertEquals(List.of(all, model, u3), items());
        combo.setPopupVisible(false);
        assertFalse(PartitionSelectorCombo.acceptsMouse(combo, clickAt(5), u3), "an item without sub-items");
    }

    private List<Object> items() {
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < combo.getModel().getSize(); i++) {
            items.add(combo.getModel().getElementAt(i));
        }
        return items;
    }
}
