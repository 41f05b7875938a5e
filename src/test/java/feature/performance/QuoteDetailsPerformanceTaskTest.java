/*
 * Checks how a performance details request finds its contract when it comes from a
 * quote-details-like window with no selected rows. ShownContract is a selection that is also a
 * ContractSource, and QuotePane is a panel exposing it as its SelectionProvider. One test builds a
 * HotkeyPerformanceTask directly from the selection. The other swaps the registered window action
 * for a recording one, runs ShowPerformanceDetailsAction on the pane, and then restores the
 * original action.
 */
package feature.performance;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.event.ActionEvent;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

import org.junit.jupiter.api.Test;

import belvalio.WindowGroup;
import jclient.ApplicationMode;
import jclient.ClientContext;
import jclient.Contract2;
import jfix.ColumnFilter;
import pelbetec.selection.DefaultHotkeySelection;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.SelectionAware;
import pelbetec.selection.SelectionProvider;
import trader.action.WindowAction;
import trader.common.ContractSource;

/** Performance details asked from a quote details window are opened for the contract it shows. */
class QuoteDetailsPerformanceTaskTest {

    /** A window selection without rows that shows one contract, as quote details have. */
    static final class ShownContract extends DefaultHotkeySelection implements ContractSource {
        /**
         * The contract reported through ContractSource, since the selection has no rows to take
         * one from.
         */
        private final Contract2 contract;

        ShownContract(Contract2 contract) {
            // No target, and the context of the empty NONE selection, so getTarget stays null.
            super(null, HotkeySelection.NONE.getContext());
            this.contract = contract;
        }

        @Override
        public Contract2 getContract() {
            return contract;
        }
    }

    @Test
    void taskShowsTheContractOfAQuoteDetailsSelection() {
        Contract2 contract = new Contract2(8317, "ZZP", ColumnFilter.STOCK, "SMART", "USD");
        ShownContract selection = new ShownContract(contract);
        assertNull(selection.getTarget(), "no rows are selected in quote details");
        PerformanceDetailsTask task = new HotkeyPerformanceTask(selection, false, WindowGroup.GROUP_NONE);
        assertSame(contract, task.b());
        assertEquals("Performance ZZP", task.i());
        assertSame(Contract2.EMPTY, new HotkeyPerformanceTask(HotkeySelection.NONE, false, WindowGroup.GROUP_NONE).b());
    }

    /** A quote details pane: no rows, its selection shows one contract. */
    static final class QuotePane extends JPanel implements SelectionAware {
        private final ShownContract selection;

        QuotePane(ShownContract selection) {
            this.selection = selection;
        }

        @Override
        public SelectionProvider getSelectionProvider() {
            return selection;
        }
    }

    @Test
    void menuActionOpensPerformanceDetailsForTheShownContract() throws Exception {
        ClientContext session = ClientContext.getInstance();
        // The action registered now, kept so the finally block can put it back in the shared
        // session's registry.
        WindowAction registered = session.getActionRegistry().getWindowAction(ShowPerformanceDetailsAction.WINDOW_TYPE, "", null, ApplicationMode.FINANCIAL_DATA);
        List<Object> opened = new ArrayList<>();
        // Replaces the registered action with one that records each event's source instead of
        // opening a window.
        session.getActionRegistry().registerWindowAction(ShowPerformanceDetailsAction.WINDOW_TYPE, new WindowAction(ShowPerformanceDetailsAction.WINDOW_TYPE) {
            @Override
            public void perform(ActionEvent e) {
                opened.add(e.getSource());
            }
        }, ApplicationMode.FINANCIAL_DATA);
        try {
            QuotePane pane = new QuotePane(new ShownContract(new Contract2(8318, "ZZR", ColumnFilter.STOCK, "SMART", "USD")));
            new ShowPerformanceDetailsAction().execute(session, pane);
            // Exactly one perform call arrived, with the pane as its source, so the action was
            // handed the window the request came from.
            assertEquals(List.of(pane), opened);
        } finally {
            // Restored even if an assertion fails, because the registry belongs to the shared
            // session.
            session.getActionRegistry().registerWindowAction(ShowPerformanceDetailsAction.WINDOW_TYPE, registered, ApplicationMode.FINANCIAL_DATA);
        }
    }
}
