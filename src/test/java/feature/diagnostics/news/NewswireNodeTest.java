package feature.diagnostics.news;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import feature.rss.newswire.NewsManager;
import feature.rss.newswire.Newswire;
import feature.rss.newswire.NewswireSettings;
import jclient.ClientContext;
import jclient.Contract2;
import jfix.ColumnFilter;

/** The news diagnostics tree: each newswire panel with its counts and its contracts sorted by symbol. */
class NewswireNodeTest {

    private final NewsManager manager = ClientContext.instance().getNewswireManager();
    private final Newswire wire = new Newswire("Top news", new NewswireSettings());

    @AfterEach
    void forget() {
        manager.removeNewswire(wire);
    }

    @Test
    void eachNewswireShowsItsCountsAndItsContractsBySymbol() throws Exception {
        wire.getSource().addContract(new Contract2(8314, "MSFT", ColumnFilter.STOCK, "SMART", "USD"));
        wire.getSource().addContract(new Contract2(265598, "AAPL", ColumnFilter.STOCK, "SMART", "USD"));
        wire.getSource().addContract(new Contract2(1, "IBM", ColumnFilter.STOCK, "SMART", "USD"));
        for (int i = 0; i < 5; i++) wire.getSource().addEntry("news " + i);
        wire.getSource().addTotal("sum");
        manager.addNewswire(wire);

        NewsTreeModel[] panel = new NewsTreeModel[1];
        SwingUtilities.invokeAndWait(() -> panel[0] = new NewsTreeModel());
        SwingUtilities.invokeAndWait(() -> { });
        TreeNode root = NewsTreeModel.getRootNode(panel[0]);
        TreeNode node = root.getChildAt(root.getChildCount() - 1);
        assertEquals("Top news, Contracts: 3, News entries: 5, Config: " + wire.getConfig(), node.toString());
        assertEquals(3, node.getChildCount());
        assertTrue(node.getChildAt(0).toString().startsWith("AAPL conid=265598"), node.getChildAt(0).toString());
        assertTrue(node.getChildAt(1).toString().startsWith("IBM "));
        assertTrue(node.getChildAt(2).toString().startsWith("MSFT "));
    }
}
