package feature.diagnostics.marketdata;

import static org.junit.jupiter.api.Assertions.*;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.MarketDataManager;
import jconnection.Connection;
import jfix.ColumnFilter;

/** The pending subscriptions diagnostics tree: one node per subscription still waiting for data, naming its contract. */
class RecipientNodeTest {

    @Test
    void eachPendingSubscriptionNamesItsContractUntilDataComes() throws Exception {
        Connection previous = ClientContext.getConnection();
        Connection unconnected = new Connection("localhost", 7496);
        ClientContext.getInstance().setConnection(unconnected);
        MarketDataManager marketData = unconnected.getMarketData();
        Contract2 ibm = new Contract2(8314, "IBM", ColumnFilter.STOCK, "NYSE", "USD");
        Contract2 aapl = new Contract2(265598, "AAPL", ColumnFilter.STOCK, "NASDAQ", "USD");
        marketData.subscribe(ibm);
        marketData.subscribe(aapl);
        try {
            marketData.onData(aapl);
            Flags[] panel = new Flags[1];
            SwingUtilities.invokeAndWait(() -> panel[0] = new Flags());
            SwingUtilities.invokeAndWait(() -> { });
            TreeNode root = Flags.getRootNode(panel[0]);
            assertEquals(1, root.getChildCount(), "the contract with data is no longer pending");
            assertEquals("8314 type:TOP topQuote:NONE recipient: IBM " + ibm.getDescription(true) + " on NYSE",
                    root.getChildAt(0).toString());

            marketData.onData(ibm);
            SwingUtilities.invokeAndWait(panel[0]::refresh);
            SwingUtilities.invokeAndWait(() -> { });
            assertEquals(0, root.getChildCount());
        } finally {
            marketData.unsubscribe(ibm);
            marketData.unsubscribe(aapl);
            ClientContext.getInstance().setConnection(previous);
        }
    }
}
