package veldaren.table;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import feature.destination.Destination;

/** Moving the pointer over the route tree selects the row under it and tells row listeners once per new row. */
class RowHoverListenerTest {

    private RouteTree tree;
    private final List<Integer> changes = new ArrayList<>();

    private void move(int row) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            int y = tree.getRowBounds(row).y + 2;
            tree.dispatchEvent(new MouseEvent(tree, MouseEvent.MOUSE_MOVED, 0L, 0, 5, y, 0, false));
        });
    }

    @Test
    void hoveringSelectsTheRowAndTellsEachRowChangeOnce() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            FilteredTreeModelTest.Node root = new FilteredTreeModelTest.Node("root",
                    new FilteredTreeModelTest.Node("A"), new FilteredTreeModelTest.Node("B"), new FilteredTreeModelTest.Node("C"));
            tree = new RouteTree(new FilteredTreeModel(root), new ItemObserver<Destination>() {
                public void onAdded(Destination item) { }
                public void onRemoved(Destination item) { }
            }, new DestinationCellRenderer());
            tree.setSize(200, 200);
            tree.doLayout();
            tree.addRowChangeListener(() -> changes.add(tree.getLeadSelectionRow()));
        });
        assertEquals(3, tree.getRowCount());

        move(1);
        assertEquals(1, tree.getLeadSelectionRow());
        assertTrue(RouteTree.isHovering(tree));
        assertEquals(List.of(1), changes);

        move(1);
        assertEquals(List.of(1), changes, "same row: no news");

        move(2);
        move(0);
        assertEquals(List.of(1, 2, 0), changes);
        assertEquals(0, tree.getLeadSelectionRow());
    }
}
