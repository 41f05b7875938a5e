package feature.diagnostics.snapshot;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import javax.swing.SwingUtilities;

import app.marketdata.MarketDataType;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.ContractRegistry;

import jfix.ColumnFilter;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SnapshotTreeViewTest {

    private ClientContext previous;

    @BeforeEach
    void freshSession() {
        previous = ClientContext.getInstance();
        ClientContext.install(new ClientContext(null));
    }

    @AfterEach
    void restoreSession() {
        ClientContext.install(previous);
    }

    @Test
    void refreshListsTheSnapshotsBySymbolThenExchange() throws Exception {
        ContractRegistry registry = ClientContext.getInstance().getContractRegistry();
        int conid = 6001;
        for (String[] c : new String[][] { { "MSFT", "SMART" }, { "AAPL", "NYSE" }, { "AAPL", "ARCA" } }) {
            Contract2 contract = new Contract2(conid++, c[0], ColumnFilter.STOCK, c[1], "USD");
            registry.register(contract);
            registry.subscribe(contract, MarketDataType.SNAPSHOT);
        }
        SnapshotTreeView view = new SnapshotTreeView();
        SwingUtilities.invokeAndWait(() -> { });
        SnapshotsNode root = SnapshotTreeView.rootOf(view);
        assertEquals("Snapshots:3", root.toString());
        assertTrue(root.getChildAt(0).toString().startsWith("AAPL "), root.getChildAt(0).toString());
        assertTrue(root.getChildAt(0).toString().contains(" on ARCA at "));
        assertTrue(root.getChildAt(1).toString().contains(" on NYSE at "));
        assertTrue(root.getChildAt(2).toString().startsWith("MSFT "));
    }
}
