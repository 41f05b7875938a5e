/*
 * Tests MoreCryptoProvidersAction on a page whose selection provider returns the given contracts,
 * inside a frame whose root pane holds a recording handler. Only a selection of exactly one crypto
 * contract reaches the handler's showMoreCryptoProviders. A stock, two crypto contracts, or the
 * empty contract show nothing. The menu label for a contract ends with a space and its symbol.
 */
package pelbetec;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import jclient.Contract2;
import jfix.ColumnFilter;
import pelbetec.selection.Context;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectionAware;
import pelbetec.selection.SelectionProvider;
import trader.common.hotkey.HotkeyHandler2;
import trader.order.OrderKind;

/** The "more crypto providers" hotkey: offers other providers of the one crypto contract selected in a window. */
class MoreCryptoProvidersActionTest {

    /** The window's hotkey handler, keeping the contracts it is asked to find providers for. */
    private static final class Handler extends HotkeyHandler2 {
        final List<Contract2> shown = new ArrayList<>();
        Handler() { super(OrderKind.DEFAULT); }
        @Override public JFrame getFrame() { return null; }
        @Override public HotkeyMgr getHotkeyMgr() { return null; }
        /**
         * Keeps each contract the handler is asked about, so the assertions can compare lists.
         */
        @Override public void showMoreCryptoProviders(Contract2 contract) { shown.add(contract); }
    }

    private static final Contract2 BTC = new Contract2(479624278, "BTC", ColumnFilter.CRYPTO, "PAXOS", "USD");
    private static final Contract2 ETH = new Contract2(495759171, "ETH", ColumnFilter.CRYPTO, "PAXOS", "USD");
    /**
     * A stock, used to show that a non-crypto contract is refused.
     */
    private static final Contract2 IBM = new Contract2(8314, "IBM", ColumnFilter.STOCK, "SMART", "USD");

    /** Runs the action on a page of a window whose selection is the contracts. */
    private static List<Contract2> run(Contract2... contracts) throws Exception {
        HotkeySelection2<?>[] selected = new HotkeySelection2<?>[contracts.length];
        for (int i = 0; i < contracts.length; i++) selected[i] = new HotkeySelection2<>(contracts[i], null, null);
        HotkeySelection selection = new HotkeySelection() {
            @Override public Context getContext() { return Context.UNKNOWN; }
            @Override public HotkeySelection2[] getSelections(HotkeySelection provider) { return selected; }
            // Selections and bindings return the same array, whichever the action reads.
            @Override public HotkeySelection2[] getBindings() { return selected; }
        };
        class Page extends JPanel implements SelectionAware {
            @Override public SelectionProvider getSelectionProvider() { return selection; }
        }
        Handler handler = new Handler();
        JFrame frame = new JFrame();
        Page page = new Page();
        frame.getContentPane().add(page);
        // The action looks up the window's handler through this root pane property.
        frame.getRootPane().putClientProperty(HotkeyHandler2.HOTKEY_PROPERTY, handler);
        try {
            // No client context is passed; these tests need only the page and the handler.
            new MoreCryptoProvidersAction().execute((jclient.ClientContext) null, page);
        } finally {
            frame.dispose();
        }
        return handler.shown;
    }

    @Test
    void theOneSelectedCryptoContractGetsItsProvidersShown() throws Exception {
        assertEquals(List.of(BTC), run(BTC));
        assertTrue(MoreCryptoProvidersAction.formatLabel(BTC).endsWith(" BTC")); // the menu entry names the symbol
    }

    @Test
    void otherSelectionsShowNothing() throws Exception {
        assertEquals(List.of(), run(IBM));
        // Two crypto contracts selected together show nothing, even though each would be shown
        // alone.
        assertEquals(List.of(), run(BTC, ETH));
        // The shared empty contract shows nothing.
        assertEquals(List.of(), run(Contract2.EMPTY));
    }
}
