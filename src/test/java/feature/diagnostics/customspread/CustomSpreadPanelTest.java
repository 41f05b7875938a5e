package feature.diagnostics.customspread;

import static org.junit.jupiter.api.Assertions.*;

import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.*;
import javax.swing.event.*;
import javax.swing.tree.*;

import org.junit.jupiter.api.*;

import feature.customspread.CustomSpread;
import jclient.*;

/** The custom spread diagnostics tree: a node per registered spread with its prices, its legs table and its own drawing; expanded spreads repaint on updates. */
class CustomSpreadPanelTest {
    private final ClientContext session = new ClientContext(null);
    { ClientContext.install(session); }
    @AfterEach void uninstall() { ClientContext.install(null); }

    private CustomSpreadPanel panel;
    private JTree tree;

    private void build() throws Exception {
        for (String definition : new String[] { "AAPL-0.5*MSFT", "IBM+2*SPY@ARCA" }) {
            CustomSpread spread = CustomSpread.parse(definition);
            spread.setId(session.getCustomSpreadRegistry().nextId());
            session.getCustomSpreadRegistry().add(spread);
        }
        SwingUtilities.invokeAndWait(() -> {
            panel = new CustomSpreadPanel();
            tree = (JTree) ((JScrollPane) panel.getComponent(0)).getViewport().getView();
        });
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void everySpreadShowsItsPricesItsLegsAndItsOwnDrawing() throws Exception {
        build();
        TreeNode root = CustomSpreadPanel.getRoot(panel);
        assertEquals(2, root.getChildCount());
        TreeNode spread = root.getChildAt(0);
        assertEquals("AAPL-0.5*MSFT +1 AAPL -0.5 MSFT", spread.toString());
        assertTrue(spread.getChildAt(0).toString().startsWith("Bid: NaN  Ask: NaN"));
        assertEquals("AAPL-0.5*MSFT: 2 legs", spread.getChildAt(1).toString());
        assertTrue(spread.getChildAt(2) instanceof CustomSpreadCellRenderer);

        JTable[] legs = new JTable[1];
        SwingUtilities.invokeAndWait(() -> legs[0] = (JTable) tree.getCellRenderer()
                .getTreeCellRendererComponent(tree, root.getChildAt(1).getChildAt(1), false, false, true, 0, false));
        assertEquals(2, legs[0].getRowCount());
        assertEquals("SPY", legs[0].getValueAt(1, 1).toString().split(" ")[0]);
        assertEquals(2.0, legs[0].getValueAt(1, 2));
    }

    @Test
    void anExpandedSpreadRepaintsOnItsUpdatesAndACollapsedOneStopsListening() throws Exception {
        build();
        TreeNode root = CustomSpreadPanel.getRoot(panel);
        SpreadNode node = (SpreadNode) root.getChildAt(0);
        CustomSpread spread = ((SpreadNodeBase) node.getChildAt(0)).getSpread();
        AtomicInteger changes = new AtomicInteger();
        CustomSpreadPanel.getModel(panel).addTreeModelListener(new TreeModelListener() {
            @Override public void treeNodesChanged(TreeModelEvent e) { changes.incrementAndGet(); }
            @Override public void treeNodesInserted(TreeModelEvent e) { }
            @Override public void treeNodesRemoved(TreeModelEvent e) { }
            @Override public void treeStructureChanged(TreeModelEvent e) { }
        });
        TreePath path = new TreePath(new Object[] { root, node });
        SwingUtilities.invokeAndWait(() -> tree.expandPath(path));
        spread.onUpdate(RecordEvent.UPDATED);
        SwingUtilities.invokeAndWait(() -> { });
        assertTrue(changes.get() > 0, "the spread's nodes are repainted");

        SwingUtilities.invokeAndWait(() -> tree.collapsePath(path));
        changes.set(0);
        spread.onUpdate(RecordEvent.UPDATED);
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals(0, changes.get());
    }
}
