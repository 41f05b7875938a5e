/*
 * Drives a whole import as the web page flow does. parseList reads the lines. importFromWebapp
 * then runs on the event thread: it prices each contract line with the mark price registered in
 * the shared context, turns the positions into shares of the total value, and hands the result to
 * the rebalance table model. AAPL at 50 and MSFT at 100 are registered once before all tests, and
 * every other id stays unknown. Results arrive through queued event-thread work, so each test
 * flushes the queue or waits for the warning dialog before it asserts.
 */
package trader.rebalance.vendormodel;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Cursor;
import java.awt.Window;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import jalrotor.def.AccountSpec;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.MainWindow;
import jfix.ColumnFilter;
import jutils.StringUtils;
import trader.rebalance.RebalanceManager;
import trader.rebalance.portfolio.PortfolioTableModel;
import trader.rebalance.portfolio.RebalancePanel;

/** A vendor model sent from the web page is priced line by line and turned into NLV targets for the rebalance table. */
class VendorFileImporterTest {

    private static final AccountSpec ACCOUNT = new AccountSpec("U100");

    @BeforeAll
    static void contracts() {
        ClientContext session = ClientContext.getInstance();
        // A main window is created only once in the shared context, because the rebalance panel
        // needs one.
        if (session.getMainFrame() == null) {
            new MainWindow(session, "main");
        }
        register(new Contract2(265598, "AAPL", ColumnFilter.STOCK, "SMART", "USD"), 50);
        register(new Contract2(272093, "MSFT", ColumnFilter.STOCK, "SMART", "USD"), 100);
    }

    private static void register(Contract2 c, double mark) {
        ClientContext.getInstance().getContractRegistry().register(c);
        // The mark price is multiplied by the file position, as in the 100 x 50 that the totals
        // below rely on.
        c.getMarketData().setMarkPrice(mark);
    }

    private static ParsedLines parse(String... contracts) throws Exception {
        // The cash line is 1000 USD and the contract header is fixed; only the contract rows vary
        // per test.
        List<String> lines = new ArrayList<>(List.of("metaVar,metaValue", "modelName,Growth",
                "currency,position", "USD,1000", "contractId,symbol,position"));
        lines.addAll(List.of(contracts));
        return VendorFileImporter.parseList(lines);
    }

    /** Imports on the event thread as the web page flow does, then lets the queued result and cursor reset run. */
    private static PortfolioTableModel importIntoTable(ParsedLines parsed) throws Exception {
        // The one-slot array lets the lambda pass the table model back out of the event thread.
        PortfolioTableModel[] table = new PortfolioTableModel[1];
        SwingUtilities.invokeAndWait(() -> {
            RebalancePanel panel = new RebalancePanel(new RebalanceManager(null));
            // The panel is placed in a frame, and the cursor check later reads that frame back
            // through the table's view.
            new JFrame().add(panel);
            table[0] = panel.getPortfolioModel();
            new VendorFileImporter(ACCOUNT, table[0]).importFromWebapp(parsed);
        });
        return table[0];
    }

    @Test
    void pricedLinesBecomeShareOfTotalValueAndCashTakesTheRest() throws Exception {
        ParsedLines parsed = parse("265598,AAPL,100", "272093,MSFT,20");
        PortfolioTableModel table = importIntoTable(parsed);
        // An empty task queued now runs only after the import's queued work, so the results are in
        // place when the asserts run.
        SwingUtilities.invokeAndWait(() -> { });

        // 100 x 50 + 20 x 100 + 1000 cash = 8000: AAPL 62.5%, MSFT 25%, cash 12.5%
        assertEquals(12.5, parsed.getCurrencyLine().getPercent().getValue(), 1e-6);
        assertEquals("Growth", table.getVendorModelName());
        // The import is tagged with its source, so a web page import reads back as WEBAPP.
        assertEquals(VendorFileImporter$ImportSource.WEBAPP, table.getVendorModelSource());
    }

    @Test
    void unknownContractAddsNothingAndIsReportedAndWithoutAnyValidLineTheTableIsNotTouched() throws Exception {
        // The unknown id 999999 has no registered contract, so it adds no value and is reported in
        // a warning.
        ParsedLines parsed = parse("265598,AAPL,100", "999999,XYZ,10");
        PortfolioTableModel table = importIntoTable(parsed);
        closeWarning();
        // 100 x 50 + 1000 cash = 6000; the unknown line counts for nothing
        assertEquals(100.0 / 6, parsed.getCurrencyLine().getPercent().getValue(), 1e-5);
        assertEquals("Growth", table.getVendorModelName());
        // The last message text must name the unpriced symbol. The same text is the failure
        // message if it does not.
        assertTrue(StringUtils.lastMessage().contains("XYZ"), StringUtils.lastMessage());

        ParsedLines none = parse("265598,AAPL,100", "999998,QQQ,10");
        // Removing AAPL leaves only the unknown QQQ line, so no line can be priced.
        none.getContracts().remove(0);
        PortfolioTableModel untouched = importIntoTable(none);
        closeWarning();
        // With nothing priced, cash is 1000 of 1000, which is 100%, and the table gets no model
        // name.
        assertEquals(100.0, none.getCurrencyLine().getPercent().getValue(), 1e-9);
        assertNull(untouched.getVendorModelName());
        assertTrue(StringUtils.lastMessage().contains("QQQ"), StringUtils.lastMessage());
    }

    @Test
    void aModelWithOnlyItsCashLineEndsTheImportAndGivesTheCursorBack() throws Exception {
        ParsedLines cashOnly = parse("265598,AAPL,100");
        // Clearing the contracts leaves only the cash line.
        cashOnly.getContracts().clear();
        PortfolioTableModel table = importIntoTable(cashOnly);
        SwingUtilities.invokeAndWait(() -> { });
        // Even when the import ends early, the frame's cursor must be back to the default.
        assertEquals(Cursor.DEFAULT_CURSOR, table.getView().getFrame().getCursor().getType());
        assertNull(table.getVendorModelName());
    }

    /** Waits for the warning listing the lines without a contract and closes it. */
    private static void closeWarning() throws Exception {
        // Polls up to 100 times, 50 ms apart, which is about five seconds, for a dialog that is
        // showing.
        for (int i = 0; i < 100; i++) {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing()) {
                    // The dialog is disposed on the event thread. Returning at the first showing
                    // dialog closes just one.
                    SwingUtilities.invokeAndWait(w::dispose);
                    return;
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no warning shown");
    }
}
