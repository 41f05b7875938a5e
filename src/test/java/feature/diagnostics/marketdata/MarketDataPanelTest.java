package feature.diagnostics.marketdata;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTree;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

import org.junit.jupiter.api.Test;

import app.marketdata.MarketDataType;
import belvalio.DelayedMarketDataList;
import jclient.ClientContext;
import jconnection.service.ServiceType;
import rallero.MarketDataSettings;

/** The market data diagnostics tree: the user's delayed data decisions per service and kind of data, from the settings. */
class MarketDataPanelTest {

    private static JTree treeOf(Container c) {
        for (Component child : c.getComponents()) {
            if (child instanceof JTree) return (JTree) child;
            if (child instanceof Container) {
                JTree t = treeOf((Container) child);
                if (t != null) return t;
            }
        }
        return null;
    }

    private static List<String> texts(TreeNode node) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < node.getChildCount(); i++) out.add(node.getChildAt(i).toString());
        return out;
    }

    @Test
    void treeListsNotifiedAndApprovedSymbolsUnderTheirTitles() {
        MarketDataSettings settings = ClientContext.getInstance().getSettings().getMarketData();
        settings.clearDelayedLists();
        DelayedMarketDataList top = settings.getDelayedList(ServiceType.MARKET_DATA, MarketDataType.TOP);
        top.addSymbols(List.of("IBM", "AAPL"));
        top.approve("MSFT");
        settings.getDelayedList(ServiceType.MARKET_DATA, MarketDataType.DEEP).approve("ES");
        settings.getDelayedList(ServiceType.HISTORICAL_DATA, MarketDataType.TOP).addSymbols(List.of("GOOG"));

        MarketDataPanel panel = new MarketDataPanel();
        TreeNode root = (TreeNode) treeOf(panel).getModel().getRoot();
        assertEquals("User's Decisions", root.toString());
        assertEquals(List.of("Top Market Data", "Deep Market Data", "History", "Autosubscribed (0)"), texts(root));

        TreeNode topNode = root.getChildAt(0);
        JTree tree = treeOf(panel); // opened two levels deep: the lists show, their symbols do not
        assertTrue(tree.isExpanded(new TreePath(new Object[] {root, topNode})));
        assertFalse(tree.isExpanded(new TreePath(new Object[] {root, topNode, topNode.getChildAt(0)})));
        assertEquals(List.of("User is notified", "Delayed is approved"), texts(topNode));
        assertEquals(List.of("IBM", "AAPL"), texts(topNode.getChildAt(0)));
        assertEquals(List.of("MSFT"), texts(topNode.getChildAt(1)));

        TreeNode deep = root.getChildAt(1);
        assertEquals(List.of("User is notified", "Proceed without data"), texts(deep));
        assertEquals(List.of(), texts(deep.getChildAt(0)));
        assertEquals(List.of("ES"), texts(deep.getChildAt(1)));

        TreeNode history = root.getChildAt(2);
        assertEquals(List.of("GOOG"), texts(history.getChildAt(0)));
        assertEquals(List.of(), texts(history.getChildAt(1)));

        // a refresh shows the lists as they stand now, without repeating earlier items
        top.approve("NVDA");
        panel.refresh();
        assertEquals(List.of("MSFT", "NVDA"), texts(topNode.getChildAt(1)));
        assertEquals(List.of("IBM", "AAPL"), texts(topNode.getChildAt(0)));
        settings.clearDelayedLists();
    }
}
