/*
 * Builds a NativeTopPanel on the Swing event thread over contracts subscribed in a ClientContext
 * installed for the test, then checks its tree. The root is labeled with the count of NATIVE_TOP
 * contracts and has one child per such contract, sorted by description. Under each contract, only
 * the market book listeners that are RecordMarkers get nodes.
 */
package feature.diagnostics.constop;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.*;

import app.marketdata.MarketDataType;
import jclient.*;
import jclient.record.*;
import jfix.ColumnFilter;

/** The native top diagnostics tree: one node per contract subscribed to that data, listing its record listeners. */
class TopMarketDataPanelsTest {
    private final ClientContext session = new ClientContext(null);
    { ClientContext.install(session); }
    @AfterEach void uninstall() { ClientContext.install(null); }

    static class Marker implements RecordHandle, RecordMarker {
        @Override public boolean keepAliveAllowed() { return true; }
        @Override public String toString() { return "marker"; }
    }

    private Contract2 subscribed(int conid, String symbol, MarketDataType type) {
        Contract2 c = new Contract2(conid, symbol, ColumnFilter.STOCK, "SMART", "USD");
        session.getContractRegistry().subscribe(c, type);
        return c;
    }

    @Test
    void nativeTopListsEveryContractByDescriptionWithItsMarkedListeners() throws Exception {
        Contract2 zz = subscribed(771501, "ZZNT", MarketDataType.NATIVE_TOP);
        subscribed(771502, "AANT", MarketDataType.NATIVE_TOP);
        // A CONSOLIDATED_TOP subscription stays out of the tree, so the root counts two contracts.
        subscribed(771503, "MMNT", MarketDataType.CONSOLIDATED_TOP);
        zz.getMarketBook().addListener(() -> true); // not a marked listener
        zz.getMarketBook().addListener(new Marker());

        NativeTopPanel[] panel = new NativeTopPanel[1];
        SwingUtilities.invokeAndWait(() -> panel[0] = new NativeTopPanel());
        SwingUtilities.invokeAndWait(() -> { }); // the refresh posted by the constructor has run
        TreeNode root = NativeTopPanel.getRoot(panel[0]);
        assertEquals("Native Top market data:2", root.toString());
        // AANT's node comes first although its conid 771502 is the larger one, so the order
        // follows the description and not the leading conid.
        assertTrue(root.getChildAt(0).toString().startsWith("771502 "));
        TreeNode zzNode = root.getChildAt(1);
        // The plain lambda listener gets no child node, while the Marker is shown with an index
        // prefix and its toString.
        assertEquals(1, zzNode.getChildCount());
        assertEquals("[1] marker", zzNode.getChildAt(0).toString());
        // Both listeners still count in the contract's node text.
        assertTrue(zzNode.toString().contains(" TOP: off listeners=2 "), zzNode.toString());
    }
}
