/*
 * Replaces the session's QuoteDetailsWindowManager service with a stub that records each contract
 * it is asked to show. The test builds an owner showing IBM and its menu, finds the item whose
 * action is the registry's window action for "Quote_Details", clicks it, and expects IBM to be the
 * only contract passed. The service registered before is saved at instance creation and put back
 * afterwards, or unregistered if there was none.
 */
package trader.quotedetails;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.MainWindow;
import jcolumn.LayoutKeys;
import jfix.ColumnFilter;
import pelbetec.selection.SelectionContext;

/** The quote details menu's "quote details window" item opens the window the session registered for it. */
class QuoteDetailsWindowActionTest {

    private final ClientContext session = ClientContext.getInstance();
    /**
     * Null when no service was registered, which restore checks.
     */
    private final QuoteDetailsWindowManager before = session.getService(QuoteDetailsWindowManager.class);
    private QuoteDetailsOwner owner;

    @AfterEach
    void restore() throws Exception {
        if (before != null) {
            session.register(QuoteDetailsWindowManager.class, before);
        } else {
            session.unregister(QuoteDetailsWindowManager.class);
        }
        if (owner != null) {
            SwingUtilities.invokeAndWait(owner::dispose);
        }
    }

    @Test
    void theWindowItemOpensQuoteDetailsForTheMenusContract() throws Exception {
        List<Contract2> opened = new ArrayList<>();
        // Only showQuoteDetailsInternal is overridden. Its assertion runs on the event thread
        // during doClick, and invokeAndWait rethrows a failure there wrapped in an
        // InvocationTargetException, which fails the test.
        session.register(QuoteDetailsWindowManager.class, new QuoteDetailsWindowManager() {
            @Override
            public void showQuoteDetailsInternal(Contract2 contract, SelectionContext selection) {
                opened.add(contract);
                assertSame(SelectionContext.PRIMARY, selection, "a window of its own");
            }
        });
        Contract2 ibm = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");
        // A one-element array carries the item out of the event-thread lambda.
        JMenuItem[] item = new JMenuItem[1];
        SwingUtilities.invokeAndWait(() -> {
            if (session.getMainFrame() == null) {
                new MainWindow(session, "main");
            }
            QuoteDetailsContent content = new QuoteDetailsContent();
            content.setLayout(LayoutKeys.PLAIN);
            owner = new QuoteDetailsOwner(content, new QuoteDetailsTransferHandler());
            owner.showContract(ibm);
            QuoteDetailsMenu menu = new QuoteDetailsMenu(owner);
            for (Component c : menu.getComponents()) {
                // The item is matched by action identity, so the registry must return the same
                // instance for the same four arguments. If several items match, the last one wins.
                if (c instanceof JMenuItem && ((JMenuItem) c).getAction() == session.getActionRegistry().getWindowAction("Quote_Details", "", null, jclient.ApplicationMode.FINANCIAL_DATA)) {
                    item[0] = (JMenuItem) c;
                }
            }
        });
        assertNotNull(item[0], "the menu lists the window item");
        assertTrue(item[0].isEnabled(), "a window action is registered for Quote_Details");
        SwingUtilities.invokeAndWait(item[0]::doClick);
        // Exactly one request reached the stub, and it was for IBM.
        assertEquals(List.of(ibm), opened);
    }
}
