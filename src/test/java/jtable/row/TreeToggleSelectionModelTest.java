package jtable.row;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.selector.TristateCheckBox$State;
import jclient.OrderRow;

/** Row check boxes of a tree: a parent follows its visible children, and a selection is carried to new rows by key. */
class TreeToggleSelectionModelTest {

    /** A row known by a key that outlives it. */
    static final class KeyRow extends OrderRow implements DateSpinnerConfig {
        private final String key;
        KeyRow(String key) { super(0, key); this.key = key; }
        @Override public String getKey() { return key; }
    }

    private final TreeRowList tree = new TreeRowList();
    private final TreeToggleSelectionModel model = new TreeToggleSelectionModel(ToggleSelectionModel$Source.PERFORMANCE_PORTFOLIO, tree);
    private final List<String> events = new ArrayList<>();
    private final OrderRow top = new OrderRow(0, "top"), a = new OrderRow(0, "a"), b = new OrderRow(0, "b");
    private final OrderRow a1 = new OrderRow(0, "a1"), a2 = new OrderRow(0, "a2");

    /** top holds a and b, a holds a1 and a2; run on the event thread like the tree pages. */
    private void onEdt(Runnable body) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            tree.addRow(top);
            tree.addChild(top, a);
            tree.addChild(top, b);
            tree.addChild(a, a1);
            tree.addChild(a, a2);
            model.addListener(new ToggleSelectionListener() {
                @Override public void onToggle(ToggleSelectionEvent e) {
                    if (e.getRow() instanceof Owner)
                        return; // the tree's invisible root row is walked to as well
                    events.add(e.getType() + " " + (e.getRow() == null ? "-" : e.getRow().getNote()));
                }
            });
            body.run();
        });
    }

    @Test
    void parentFollowsItsChildrenUpToTheTop() throws Exception {
        onEdt(() -> {
            model.toggle(a);
            assertEquals(TristateCheckBox$State.SELECTED, model.getState(a1));
            assertEquals(TristateCheckBox$State.SELECTED, model.getState(a2));
            // children first, then the row, then each ancestor; a half-selected top reads as selected
            assertEquals(List.of("SELECTED a1", "SELECTED a2", "SELECTED a", "SELECTED top"), events);
            assertEquals(TristateCheckBox$State.PARTIAL, model.getState(top));

            model.toggle(a2);
            assertEquals(TristateCheckBox$State.PARTIAL, model.getState(a));
            assertEquals(TristateCheckBox$State.PARTIAL, model.getState(top)); // a partial child counts as selected
            model.toggle(b);
            assertEquals(TristateCheckBox$State.SELECTED, model.getState(top)); // no child left unselected
            model.toggle(a2);
            assertEquals(TristateCheckBox$State.SELECTED, model.getState(a));
            assertEquals(TristateCheckBox$State.SELECTED, model.getState(top));

            events.clear();
            model.toggle(top);
            assertEquals(TristateCheckBox$State.NOT_SELECTED, model.getState(a));
            assertEquals(TristateCheckBox$State.NOT_SELECTED, model.getState(b));
            assertEquals(List.of("UNSELECTED a", "UNSELECTED b", "UNSELECTED top"), events);
            // only the direct children follow; a's own children keep their check and a is recomputed on their next change
            assertEquals(TristateCheckBox$State.SELECTED, model.getState(a1));
            model.toggle(a1);
            assertEquals(TristateCheckBox$State.PARTIAL, model.getState(a));
            model.toggle(a2);
            assertEquals(TristateCheckBox$State.NOT_SELECTED, model.getState(a));
            assertEquals(TristateCheckBox$State.NOT_SELECTED, model.getState(top));
        });
    }

    @Test
    void hiddenChildrenAreNeitherSelectedNorCounted() throws Exception {
        onEdt(() -> {
            OrderRow folded = new OrderRow(0, "folded");
            folded.addChild(a2); // a2 sits under a collapsed row, so it is hidden
            assertTrue(a2.isHidden());
            model.toggle(a);
            assertEquals(TristateCheckBox$State.SELECTED, model.getState(a1));
            assertEquals(TristateCheckBox$State.NOT_SELECTED, model.getState(a2));
            model.toggle(a1);
            model.toggle(a1);
            assertEquals(TristateCheckBox$State.SELECTED, model.getState(a)); // the unselected hidden a2 does not make it partial
            model.toggle(a1);
            assertEquals(TristateCheckBox$State.NOT_SELECTED, model.getState(a));
        });
    }

    @Test
    void savedSelectionIsRestoredOnceOnRowsWithTheSameKey() throws Exception {
        KeyRow x = new KeyRow("X"), y = new KeyRow("Y");
        onEdt(() -> {
            tree.addRow(x);
            tree.addRow(y);
            model.toggle(x);
            model.saveSelectionKeys();
            assertTrue(model.hasSavedSelection());
            model.clearSelection();
            assertFalse(model.hasSavedSelection()); // clearing drops the snapshot too

            model.toggle(x);
            model.saveSelectionKeys();
            KeyRow newX = new KeyRow("X"), newY = new KeyRow("Y");
            events.clear();
            model.restoreSelection(List.of(newX, newY));
            assertEquals(TristateCheckBox$State.SELECTED, model.getState(newX));
            assertEquals(TristateCheckBox$State.NOT_SELECTED, model.getState(newY));
            assertEquals(List.of("SELECTED X", "RESTORE_SELECTION -"), events);
            assertFalse(model.hasSavedSelection()); // used up
            KeyRow again = new KeyRow("X");
            model.restoreSelection(List.of(again));
            assertEquals(TristateCheckBox$State.NOT_SELECTED, model.getState(again));
        });
    }
}
