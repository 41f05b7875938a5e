package feature.diagnostics.alerts;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import trader.alert.data.Alert;
import trader.alert.data.AlertData;
import trader.alert.data.AlertStatus;

/** The alerts diagnostics panel: one node per triggered order alert still waiting to be cleared. */
class OrdersNodeTest {

    private final AlertData alerts = ClientContext.getInstance().getAlertData();

    @AfterEach
    void clear() {
        alerts.getClearingFlags().clear();
    }

    private Alert triggered(long id, String symbol) {
        Alert alert = new Alert(id, true);
        alert.setSymbol(symbol);
        alert.setState(AlertStatus.TRIGGERED);
        alerts.fireAlertUpdated(alert);
        return alert;
    }

    @Test
    void panelListsEveryWaitingOrderAlertAndRefreshFollowsClearing() throws Exception {
        triggered(7, "IBM");
        triggered(8, "MSFT");
        Alert armed = new Alert(9, true);
        armed.setState(AlertStatus.ACTIVE);
        alerts.fireAlertUpdated(armed);

        OrdersPanel[] panel = new OrdersPanel[1];
        SwingUtilities.invokeAndWait(() -> panel[0] = new OrdersPanel());
        JTree tree = findTree(panel[0]);
        TreeNode root = (TreeNode) tree.getModel().getRoot();
        assertEquals("Orders", root.toString());
        assertEquals(2, root.getChildCount());
        assertTrue(root.getChildAt(0).toString().startsWith("id=7 symbol=IBM"), root.getChildAt(0).toString());
        assertTrue(root.getChildAt(1).toString().contains("symbol=MSFT"));

        alerts.getClearingFlags().clear();
        SwingUtilities.invokeAndWait(panel[0]::refresh);
        assertEquals(0, root.getChildCount(), "refresh rebuilds the list");
    }

    private static JTree findTree(java.awt.Container c) {
        for (java.awt.Component child : c.getComponents()) {
            if (child instanceof JTree) return (JTree) child;
            if (child instanceof java.awt.Container) {
                JTree t = findTree((java.awt.Container) child);
                if (t != null) return t;
            }
        }
        throw new AssertionError("no tree in the panel");
    }
}
