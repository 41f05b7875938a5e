/*
 * Builds SidecarContent over a PLAIN-layout QuoteDetailsContent, with a new transfer handler and a
 * null third argument, creating the main frame first if it is missing. One test feeds an order row
 * and checks the contract, index and null handling. The other copies one sidecar's tab group
 * settings into another. Every sidecar is disposed in a finally block, so it is released even when
 * an assertion fails.
 */
package trader.quotedetails.sidecar;

import static org.junit.jupiter.api.Assertions.*;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.MainWindow;
import jclient.Order;
import jclient.OrderRow;
import jcolumn.LayoutKeys;
import jfix.ColumnFilter;

import trader.quotedetails.QuoteDetailsContent;
import trader.quotedetails.QuoteDetailsTransferHandler;

/** The quote details a row's sidecar shows: the row's contract, placed by the row's index, starting as its owner shows. */
class SidecarContentTest {

    private final Contract2 ibm = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");

    /** Quote details of a menu-less layout. */
    private static SidecarContent sidecar() {
        if (ClientContext.getInstance().getMainFrame() == null) {
            new MainWindow(ClientContext.getInstance(), "main");
        }
        QuoteDetailsContent details = new QuoteDetailsContent();
        details.setLayout(LayoutKeys.PLAIN);
        return new SidecarContent(details, new QuoteDetailsTransferHandler(), null);
    }

    @Test
    void aRowsContractIsShownAndItsIndexPlacesTheSidecar() {
        SidecarContent content = sidecar();
        try {
            // Before any row is set, the index is -1.
            assertEquals(-1, content.getIndex());
            OrderRow row = new OrderRow(new Order(ibm));
            row.setRowIndex(4);
            // Setting the row shows its contract and takes its index: row index 4 gives getIndex
            // 4.
            content.setOrder(row);
            assertSame(ibm, content.getTabGroup().getContract());
            assertEquals(4, content.getIndex());
            // A null row is ignored, so the earlier row stays current.
            content.setOrder(null);
            assertSame(row, content.getOrder(), "an empty row keeps the one shown");
        } finally {
            content.dispose();
        }
    }

    @Test
    void theSidecarStartsAsItsOwnerShows() {
        SidecarContent owner = sidecar();
        SidecarContent content = sidecar();
        try {
            // The source's mode is set to 2 and it shows IBM before applySettings; both values
            // carry over to the new sidecar.
            owner.getTabGroup().setMode(2);
            owner.showQuote(ibm);
            content.applySettings(owner.getTabGroup());
            assertEquals(2, content.getTabGroup().getMode());
            assertSame(ibm, content.getTabGroup().getContract());
        } finally {
            owner.dispose();
            content.dispose();
        }
    }
}
