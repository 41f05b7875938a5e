package feature.diagnostics.hmdssessions;

import static org.junit.jupiter.api.Assertions.assertEquals;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import jclient.ClientContext;
import jconnection.Connection;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import solleza.cache.CacheSession;

class SessionsRootTest {

    private final ClientContext session = new ClientContext(null);
    private CacheSession cache;

    @BeforeEach
    void install() {
        session.setConnection(new Connection("localhost", 4001));
        ClientContext.install(session);
    }

    @AfterEach
    void uninstall() {
        if (cache != null) {
            cache.close();
        }
        ClientContext.install(null);
    }

    @Test
    void emptyStateGivesNoChildrenAndDepthZero() {
        SessionsRoot root = new SessionsRoot(null);
        assertEquals(0, root.computeDepth());
        assertEquals(0, root.getChildCount());
    }

    @Test
    void cacheSessionWithServedSymbolsIsListedUnderCacheNodeAtDepthFour() {
        cache = new CacheSession("book");
        cache.markServed("IBM");
        cache.markServed("MSFT");
        SessionsRoot root = new SessionsRoot(null);

        assertEquals(4, root.computeDepth());
        // A second refresh rebuilds instead of stacking duplicates.
        assertEquals(4, root.computeDepth());

        assertEquals(1, root.getChildCount());
        TreeNode cacheNode = root.getChildAt(0);
        assertEquals("cache", cacheNode.toString());
        assertEquals(1, cacheNode.getChildCount());
        TreeNode entry = cacheNode.getChildAt(0);
        assertEquals("book", entry.toString());
        assertEquals(1, entry.getChildCount());
        assertEquals("served: 2", entry.getChildAt(0).toString());
    }

    @Test
    void sessionWithNothingWaitingOrServedGivesDepthTwo() {
        cache = new CacheSession("idle");
        SessionsRoot root = new SessionsRoot(null);
        assertEquals(2, root.computeDepth());
        assertEquals(0, root.getChildAt(0).getChildAt(0).getChildCount());
    }

    @Test
    void panelRefreshFillsTreeOnEventThread() throws Exception {
        cache = new CacheSession("panel");
        cache.markServed("AAPL");
        SessionsPanel[] panel = new SessionsPanel[1];
        SwingUtilities.invokeAndWait(() -> panel[0] = new SessionsPanel());
        SwingUtilities.invokeAndWait(() -> { });
        SessionsRoot root = SessionsPanel.getRootNode(panel[0]);
        assertEquals(1, root.getChildCount());
        assertEquals("cache", root.getChildAt(0).toString());
        assertEquals(root, SessionsPanel.getTreeModel(panel[0]).getRoot());
    }
}
