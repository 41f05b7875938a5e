/*
 * Builds a quote details window and picks two contracts in its contract box. A main window is
 * created first if none exists. Each pick must become the window's contract, and after
 * refreshItems the box's history holds both, the latest first. All Swing work runs inside
 * invokeAndWait, and the window is disposed on the event thread after the test.
 */
package trader.quotedetails;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertSame;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.MainWindow;
import jcolumn.LayoutKeys;
import jfix.ColumnFilter;
import trader.configuration.data.QuoteElement;
import veldaren.contract.ContractComboEditor;

/** A contract picked in the contract box of a quote details window is the one the window shows. */
class ContractEditorAdapterTest {

    /**
     * The assertions compare these contracts by identity, so the window must keep the very objects
     * that were picked.
     */
    private final Contract2 ibm = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
    private final Contract2 msft = new Contract2(272093, "MSFT", ColumnFilter.STOCK, "SMART", "USD");
    private QuoteDetailsOwner owner;

    @AfterEach
    void dispose() throws Exception {
        if (owner != null) {
            SwingUtilities.invokeAndWait(owner::dispose);
        }
    }

    @Test
    void eachContractPickedInTheBoxIsShownAndPutFirstInItsHistory() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // A main window is created only when the client has none yet, so later tests reuse the
            // first one.
            if (ClientContext.getInstance().getMainFrame() == null) {
                new MainWindow(ClientContext.getInstance(), "main");
            }
            QuoteDetailsContent content = new QuoteDetailsContent();
            content.setLayout(LayoutKeys.PLAIN);
            owner = new QuoteDetailsOwner(content, new QuoteDetailsTransferHandler());
            ContractComboEditor box = owner.getTab().getContractEditor();

            box.setSelectedItem(QuoteElement.fromContract(ibm));
            assertSame(ibm, owner.getState().getContract());
            box.setSelectedItem(QuoteElement.fromContract(msft));
            assertSame(msft, owner.getState().getContract());

            // The history is read after refreshItems; the two picks give two entries, the newest
            // first.
            box.refreshItems();
            assertEquals(2, box.getItemCount());
            assertSame(msft, box.getItemAt(0).getContract());
            assertSame(ibm, box.getItemAt(1).getContract());
        });
    }
}
