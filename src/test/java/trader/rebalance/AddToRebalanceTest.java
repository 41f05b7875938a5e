/*
 * Drives AddToRebalanceAction against the shared client session, using a stub Swing page that
 * supplies a fixed selection of contracts, and reads the result from the rebalance portfolio
 * table. The main window is created only when the session has none, because the test reaches the
 * rebalance manager through the session's trading tools. Both action runs and the row count check
 * happen inside invokeAndWait on the event thread. The rows are looked up afterwards through the
 * table captured in a one-element array.
 */
package trader.rebalance;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import jclient.ClientContext;
import jclient.Contract2;
import jclient.MainWindow;
import jfix.ColumnFilter;
import pelbetec.AddToRebalanceAction;
import pelbetec.selection.Context;
import pelbetec.selection.HotkeySelection;
import pelbetec.selection.HotkeySelection2;
import pelbetec.selection.SelectionAware;
import pelbetec.selection.SelectionGroup;
import trader.rebalance.portfolio.PortfolioTableModel;

/** The "add to rebalance" hotkey hands the selected contracts to the session's rebalance, which gives each a row. */
class AddToRebalanceTest {

    /** A page whose selection is the given contracts. */
    @SuppressWarnings("serial")
    private static final class Page extends JPanel implements SelectionAware {
        /**
         * Raw array of selections, passed as both array arguments of the SelectionGroup built on
         * each request.
         */
        private final HotkeySelection2[] selected;

        Page(Contract2... contracts) {
            selected = new HotkeySelection2[contracts.length];
            for (int i = 0; i < contracts.length; i++) {
                // Only the contract is given; the other two arguments are null.
                selected[i] = new HotkeySelection2<>(contracts[i], null, null);
            }
        }

        @Override
        public HotkeySelection getSelectionProvider() {
            // A new provider is built on each call, and it always reports the trading-page
            // context.
            return new HotkeySelection() {
                @Override public Context getContext() { return Context.TRADING_PAGE; }
                @Override public SelectionGroup toSelection() { return new SelectionGroup(selected, Context.TRADING_PAGE, selected); }
            };
        }
    }

    @Test
    void eachSelectedContractGetsOneRowInTheRebalanceTable() throws Exception {
        Contract2 stock = new Contract2(311_001, "RBLA", ColumnFilter.STOCK, "SMART", "USD");
        Contract2 other = new Contract2(311_002, "RBLB", ColumnFilter.STOCK, "SMART", "USD");
        // One-element array so the lambda run by invokeAndWait can hand the table back out.
        PortfolioTableModel[] table = new PortfolioTableModel[1];
        SwingUtilities.invokeAndWait(() -> {
            ClientContext session = ClientContext.getInstance();
            if (session.getMainFrame() == null) {
                new MainWindow(session, "main");
            }
            table[0] = session.getTradingTools().getRebalanceManager().getPortfolio().getPortfolioModel();
            // The count is taken first because the table belongs to the shared session and can
            // already hold rows.
            int before = table[0].getRowCount();

            AddToRebalanceAction action = new AddToRebalanceAction();
            action.execute(session, new Page(stock, other));
            // This run repeats stock and adds Contract2.EMPTY. The expected before + 2 means
            // neither adds a row, so both new rows come from the first run.
            action.execute(session, new Page(stock, Contract2.EMPTY));
            assertEquals(before + 2, table[0].getRowCount(), "a contract already in the table keeps its one row; no contract gets none");
        });
        // Rows are matched by conid, so the contract id is what identifies a row here.
        assertNotNull(table[0].findRow(r -> r.getInstrument().getConid() == stock.getConid()));
        assertNotNull(table[0].findRow(r -> r.getInstrument().getConid() == other.getConid()));
    }
}
