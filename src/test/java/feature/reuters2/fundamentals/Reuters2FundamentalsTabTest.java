/*
 * Drives a real fundamentals tab and checks what showing a contract does. After each updateEcLater
 * call an empty task is run with invokeAndWait, so work posted to the event thread has finished
 * before the tab is read. The tests then check the saved contract, the title, the order panel's
 * contract and the previous selection. Calls that enable or disable order entry act only when they
 * name the shown contract, and a failed fetch must reset the editor's cursor.
 */
package feature.reuters2.fundamentals;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Cursor;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import belvalio.FundamentalsContent;
import jclient.Contract2;
import jfix.ColumnFilter;

/** The fundamentals tab showing a contract: saved in its settings, passed to the order panel, and order entry following it. */
class Reuters2FundamentalsTabTest {

    private final FundamentalsContent content = new FundamentalsContent();
    private final Reuters2FundamentalsTab tab = new Reuters2FundamentalsTab(content);

    private static Contract2 stock(int conid, String symbol) {
        return new Contract2(conid, symbol, ColumnFilter.STOCK, "SMART", "USD");
    }

    /**
     * Hands the contract over, then posts an empty task and waits for it, so any update queued
     * earlier has run before assertions read the tab.
     */
    private void show(Contract2 ec) throws Exception {
        tab.updateEcLater(ec);
        SwingUtilities.invokeAndWait(() -> { });
    }

    @Test
    void aNewContractIsSavedShownAndTheOldOneKeptAsSelection() throws Exception {
        Contract2 first = stock(5, "AAA");
        show(first);
        show(stock(6, "BBB"));
        assertEquals("BBB", content.getContract().getSymbol());
        assertEquals("BBB", tab.getContractTitle());
        assertEquals(6, tab.getDisplayPanel().getOrderPanel().getContract().getConid());
        // The contract shown before, the very same object, becomes the current selection.
        assertSame(first, tab.getCurrentSelection());
        // null is ignored
        tab.updateEcLater(null);
        SwingUtilities.invokeAndWait(() -> { });
        assertEquals("BBB", content.getContract().getSymbol());
    }

    @Test
    void orderEntryFollowsOnlyTheShownContract() throws Exception {
        FundamentalsOrderPanel panel = tab.getDisplayPanel().getOrderPanel();
        // with nothing shown, empty contracts neither enable nor disable it
        panel.setOrderEntryEnabled(true);
        tab.onOrderEntryDisabled(List.of(Contract2.NONE));
        assertTrue(panel.isOrderEntryEnabled());
        panel.setOrderEntryEnabled(false);
        tab.onOrderEntryEnabled(Contract2.NONE);
        assertFalse(panel.isOrderEntryEnabled());
        show(stock(5, "AAA"));
        panel.setOrderEntryEnabled(false);
        // A contract other than the shown one (conid 9) leaves order entry off.
        tab.onOrderEntryEnabled(stock(9, "ZZZ"));
        assertFalse(panel.isOrderEntryEnabled());
        // A new object with the shown conid 5 enables it, so the match is not by identity.
        tab.onOrderEntryEnabled(stock(5, "AAA"));
        assertTrue(panel.isOrderEntryEnabled());
        // A list in which the shown contract is not first still disables order entry.
        tab.onOrderEntryDisabled(List.of(stock(9, "ZZZ"), stock(5, "AAA")));
        assertFalse(panel.isOrderEntryEnabled());
    }

    @Test
    void aFailedFetchReleasesTheEditor() throws Exception {
        // a future has no ratios, so its fetch fails
        show(new Contract2(7, "ESZ5", ColumnFilter.FUTURE, "CME", "USD"));
        // editorOf gives the tab's editor; after the failed fetch its cursor must no longer be the
        // wait cursor, so a failure does not leave the editor looking busy.
        assertNotEquals(Cursor.WAIT_CURSOR,
                Reuters2FundamentalsTab.editorOf(tab).getEditor().getEditorComponent().getCursor().getType());
    }
}
