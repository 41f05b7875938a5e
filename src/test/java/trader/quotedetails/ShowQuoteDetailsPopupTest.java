/*
 * Records the windows open when the instance is created, and counts as popups only the visible
 * SnapshotPanel windows that appeared afterwards. One test registers IBM, clicks the quote details
 * menu's window item with the session's real manager, and expects a single popup showing IBM. The
 * other passes a combo of two legs straight to a new QuoteDetailsWindowManager and expects a
 * single popup. close() disposes the new popups and the owner on the event thread.
 */
package trader.quotedetails;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jalrorio.ComboDefinition;
import jalrorio.ComboLeg;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.MainWindow;
import jcolumn.LayoutKeys;
import jfix.ColumnFilter;
import pelbetec.selection.SelectionContext;
import trader.quotedetails.snapshot.SnapshotPanel;

/**
 * Show quote details, with no quote details tab to take the quote, opens the snapshot popup on the
 * contract: from the quote details menu's window item, and for a combo of several legs.
 */
class ShowQuoteDetailsPopupTest {

    private final ClientContext session = ClientContext.getInstance();
    /**
     * List.of copies the array, so windows opened later are not in this snapshot.
     */
    private final List<Window> before = List.of(Window.getWindows());
    private final Contract2 ibm = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
    private QuoteDetailsOwner owner;

    @AfterEach
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            popups().forEach(Window::dispose);
            if (owner != null) {
                owner.dispose();
            }
        });
    }

    /** The snapshot popups opened since the test began. */
    private List<SnapshotPanel> popups() {
        List<SnapshotPanel> popups = new ArrayList<>();
        for (Window w : Window.getWindows()) {
            // Windows that were already open, or are hidden, are left out.
            if (w instanceof SnapshotPanel && !before.contains(w) && w.isVisible()) {
                popups.add((SnapshotPanel) w);
            }
        }
        return popups;
    }

    private static void ensureMainFrame() {
        if (ClientContext.getInstance().getMainFrame() == null) {
            new MainWindow(ClientContext.getInstance(), "main");
        }
    }

    @Test
    void theMenusWindowItemShowsTheContractsQuote() throws Exception {
        // IBM is registered in the session's contract registry before the click.
        session.getContractRegistry().register(ibm);
        JMenuItem[] item = new JMenuItem[1];
        SwingUtilities.invokeAndWait(() -> {
            ensureMainFrame();
            QuoteDetailsContent content = new QuoteDetailsContent();
            content.setLayout(LayoutKeys.PLAIN);
            owner = new QuoteDetailsOwner(content, new QuoteDetailsTransferHandler());
            owner.showContract(ibm);
            for (Component c : new QuoteDetailsMenu(owner).getComponents()) {
                // The item is matched by the identity of its window action, not by its text.
                if (c instanceof JMenuItem && ((JMenuItem) c).getAction() == session.getActionRegistry().getWindowAction("Quote_Details", "", null, jclient.ApplicationMode.FINANCIAL_DATA)) {
                    item[0] = (JMenuItem) c;
                }
            }
        });
        // doClick runs on the event thread, and the empty task after it waits for the work the
        // click queued.
        SwingUtilities.invokeAndWait(item[0]::doClick);
        SwingUtilities.invokeAndWait(() -> { }); // the popup's contract is loaded on the event thread
        List<SnapshotPanel> popups = popups();
        assertEquals(1, popups.size(), "a window shows the quote");
        // Equality, not identity, is checked for the popup's contract.
        assertEquals(ibm, popups.get(0).getContract());
    }

    @Test
    void aComboOfSeveralLegsOpensTheSnapshotPopup() throws Exception {
        Contract2 msft = new Contract2(272093, "MSFT", ColumnFilter.STOCK, "SMART", "USD");
        // The combo has id 0, legs IBM and MSFT, and a definition that buys one IBM and sells one
        // MSFT.
        Contract2 combo = new Contract2(0, "IBM", ColumnFilter.COMBO, "SMART", "USD");
        combo.setLegs(List.of(ibm, msft));
        combo.setComboDefinition(new ComboDefinition(List.of(new ComboLeg(ibm, 1, ComboLeg.BUY), new ComboLeg(msft, 1, ComboLeg.SELL))));
        SwingUtilities.invokeAndWait(() -> {
            ensureMainFrame();
            // Called directly with PRIMARY; no quote details tab exists, and no further
            // event-thread round trip runs before counting.
            new QuoteDetailsWindowManager().showQuoteDetailsInternal(combo, SelectionContext.PRIMARY);
        });
        List<SnapshotPanel> popups = popups();
        assertEquals(1, popups.size(), "the combo's quote opens in the snapshot popup");
    }
}
