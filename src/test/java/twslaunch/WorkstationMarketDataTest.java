/*
 * Checks market data in the workstation against a local TradingServer. `logIn()` logs in once as
 * demo for all tests and finds the market data page (`BlotterComponent`) showing in the main
 * window. Both tests start with `aaplRow()`, which types the symbol into the page's entry row when
 * no row holds the contract, then waits until that row has a quote. Expected values come from two
 * places: the `InstrumentState` of the row's contract, and `MarketData`, which gives the server's
 * data file quote. Cells are read through `cellText`, which asks the table's own renderer, and
 * `number` parses the text. `waitFor` polls probes on the event thread, and `findWindow` and
 * `find` search the showing windows and component trees. `close()` disposes all windows, closes
 * the session and reinstalls the earlier `ClientContext`.
 */
package twslaunch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.io.TempDir;

import jclient.BlotterComponent;
import jclient.ChangeableRow;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.InstrumentState;
import jclient.MainWindow;
import jclient.OrderRow;

import jcolumn.AskPriceColumn;
import jcolumn.BidPriceColumn;
import jcolumn.Column;
import jcolumn.ContractSingleDescColumn;
import jcolumn.LastPriceColumn;

import standin.server.Accounts;
import standin.server.MarketData;
import standin.server.TradingServer;

import trader.common.tag.Tags;
import trader.quotedetails.QuoteDetailsContainer;
import trader.quotedetails.snapshot.SnapshotPanel;

import twslaunch.security.SecuritySetup;

/**
 * Market data in the workstation against the stand-in server: a row of the main window's market
 * data page (a symbol typed into its entry row) subscribes to its contract's quotes and shows what the
 * server sends, and the quote details window opened from the row's menu shows them too.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class WorkstationMarketDataTest {

    /**
     * Contract id compared with `getConid()` to find the row and to check the quote details
     * window.
     */
    private static final int AAPL = 265598;

    @TempDir
    static Path settingsDir;

    private TradingServer server;
    private ClientContext previous;
    private MainWindow main;
    private BlotterComponent page;

    @BeforeAll
    void logIn() throws Exception {
        previous = ClientContext.hasInstance() ? ClientContext.getInstance() : null;
        if (previous == null) {
            // callbacks earlier tests left waiting for a session get one of their own, not the workstation's
            ClientContext.install(new ClientContext(null));
        }
        Path accounts = settingsDir.resolve("accounts");
        Files.writeString(accounts, "demo:demo123\n");
        server = TradingServer.start(0, Accounts.load(accounts));
        server.setVerbose(false);
        Files.writeString(settingsDir.resolve("jts.ini"), "[Logon]\nServer=127.0.0.1:" + server.getPort() + "\n");

        SecuritySetup.init();
        WorkstationClient.initialize(new String[] { settingsDir.toString() });
        // `findWindow` only returns a window that is showing, so this waits until the frame is
        // actually on screen.
        WorkstationLoginFrame login = waitFor(() -> findWindow(WorkstationLoginFrame.class));
        SwingUtilities.invokeAndWait(() -> {
            login.getActiveLoginFields().setUserName("demo");
            login.getPasswordField().setText("demo123");
            login.getLoginButton().doClick();
        });
        // `getMainFrame()` stays null, or its window is not yet showing, until the login
        // completes, so both are checked.
        main = waitFor(() -> {
            MainWindow w = ClientContext.getInstance().getMainFrame();
            return w != null && w.isShowing() ? w : null;
        });
        // the market data page the main window shows
        page = waitFor(() -> {
            for (BlotterComponent b : ClientContext.getInstance().pageManager().blotters()) {
                // The page manager may hold several blotters, so only one that lies inside the
                // main window and is showing is taken.
                if (SwingUtilities.isDescendingFrom(b.getComponent(), main) && b.getComponent().isShowing()) {
                    return b;
                }
            }
            return null;
        });
    }

    @AfterAll
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
        ClientContext.getInstance().close(true);
        server.close();
        ClientContext.install(previous);
    }

    @Test
    void aWatchlistRowShowsTheQuotesTheServerSends() throws Exception {
        int row = aaplRow();
        JTable table = page.getCustomTable();
        Contract2 contract = page.getRowAt(row).getContract();
        InstrumentState state = contract.getMarketData();
        MarketData.Quote file = MarketData.get().find(AAPL).getQuote();
        // the server's quote moves around the data file's last price, keeping the file's spread
        jclient.record.TickSnapshot quote = state.getSnapshot();
        // The tolerance of 0.051 allows the server's last price to be up to five cents from the
        // file's, with a small margin. For a file last of 10.00, anything from 9.949 to 10.051
        // passes.
        assertEquals(file.last, quote.getLastPrice(), 0.051);
        // The spread is compared, not the prices: the server's bid and ask move with the last
        // price, but their difference should match the file's within 0.001.
        assertEquals(file.ask - file.bid, quote.getAsk() - quote.getBid(), 0.001);
        // the row's ticker columns show those prices
        assertTrue(waitFor(() -> {
            // The state is read again on each poll because ticks may change it between polls. The
            // cells must equal these doubles exactly once commas are stripped.
            double bid = state.getBid();
            double ask = state.getAsk();
            double last = state.getLast();
            return number(cellText(table, row, BidPriceColumn.class)) == bid
                    && number(cellText(table, row, AskPriceColumn.class)) == ask
                    && number(cellText(table, row, LastPriceColumn.class)) == last ? Boolean.TRUE : null;
        }));
        // and follow the server's next ticks
        long first = state.getTimestamp();
        assertTrue(waitFor(() -> state.getTimestamp() > first ? Boolean.TRUE : null));
    }

    @Test
    void quoteDetailsOfTheRowShowTheServersQuotes() throws Exception {
        int row = aaplRow();
        JTable table = page.getCustomTable();
        // the row's right-click menu offers the quote details window (the session's window action)
        SwingUtilities.invokeAndWait(() -> {
            // The row is selected first so the selection menu acts on it. The menu is shown at x
            // 10 and 5 pixels below the row's top edge.
            table.setRowSelectionInterval(row, row);
            page.getSelectionMenu().show(table, 10, table.getCellRect(row, 0, true).y + 5);
            JPopupMenu menu = page.getSelectionMenu().getPopup();
            JMenuItem item = null;
            for (Component c : menu.getComponents()) {
                // Items are matched by their label from `Tags`. If several match, the last one is
                // kept.
                if (c instanceof JMenuItem && Tags.QUOTE_DETAILS_WINDOW.getText().equals(((JMenuItem) c).getText())) {
                    item = (JMenuItem) c;
                }
            }
            assertNotNull(item, "quote details item");
            item.doClick();
            // The popup is hidden after the click so it does not stay open over later steps.
            menu.setVisible(false);
        });
        SnapshotPanel details = waitFor(() -> findWindow(SnapshotPanel.class));
        assertEquals(AAPL, details.getContract().getConid());
        // The table of quote cells inside the details window, found by searching its component
        // tree.
        QuoteDetailsContainer cells = waitFor(() -> find(details, QuoteDetailsContainer.class));
        InstrumentState state = details.getContract().getMarketData();
        assertTrue(waitFor(() -> {
            double bid = state.getBid();
            double last = state.getLast();
            // `hasQuote` is checked before the cells, and row 0 of the details table holds the
            // contract's values.
            return state.hasQuote() && number(cellText(cells, 0, BidPriceColumn.class)) == bid
                    && number(cellText(cells, 0, LastPriceColumn.class)) == last ? Boolean.TRUE : null;
        }));
        // Ties the details window's value back to the data file, with the same five-cent tolerance
        // used above.
        assertEquals(MarketData.get().find(AAPL).getQuote().last, state.getLast(), 0.051);
    }

    /** The page's row of AAPL: typed into the page's entry row when there is none yet, then shown with data. */
    private int aaplRow() throws Exception {
        // The entry is made on the event thread, and only when no row holds the contract yet, so a
        // second test reuses the row the first one added.
        SwingUtilities.invokeAndWait(() -> {
            if (rowOf(AAPL) < 0) {
                JTable table = page.getCustomTable();
                // `rowOf(0)` finds the row that has no contract, which serves as the entry row.
                int entry = rowOf(0);
                assertTrue(entry >= 0, "entry row");
                table.setRowSelectionInterval(entry, entry);
                // `editCellAt` returns false when the cell cannot be edited, which the assertion
                // turns into a failure.
                assertTrue(table.editCellAt(entry, columnOf(table, ContractSingleDescColumn.class)), "symbol cell edited");
                ((JTextComponent) table.getEditorComponent()).setText("aapl");
                // Committing the edit starts the contract lookup, which completes later. That is
                // why the row is then polled for.
                assertTrue(table.getCellEditor().stopCellEditing(), "symbol entered");
            }
        });
        // A row number is returned only once its contract has a quote, so callers can read prices
        // right away.
        return waitFor(() -> {
            int row = rowOf(AAPL);
            return row >= 0 && page.getRowAt(row).getContract().getMarketData().hasQuote() ? row : null;
        });
    }

    /** The first row of the page showing the contract of the id; with 0 the row without a contract. */
    private int rowOf(int conid) {
        for (int i = 0; i < page.getRowCount(); i++) {
            OrderRow row = page.getRowAt(i);
            // A null row or null contract counts as id 0, which is what makes `rowOf(0)` find the
            // entry row.
            int id = row == null || row.getContract() == null ? 0 : row.getContract().getConid();
            // Only rows of type `ChangeableRow` are considered, even when the id matches.
            if (row instanceof ChangeableRow && id == conid) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Returns the first view column whose `Column` is of the given type, or -1 when no column is.
     */
    private static int columnOf(JTable table, Class<? extends Column> type) {
        for (int c = 0; c < table.getColumnCount(); c++) {
            if (type.isInstance(column(table, c))) {
                return c;
            }
        }
        return -1;
    }

    /** The text the table draws in the row's cell of the column of the type; null when it has none. */
    private static String cellText(JTable table, int row, Class<? extends Column> type) {
        int c = columnOf(table, type);
        if (c < 0) {
            return null;
        }
        // `prepareRenderer` returns the component configured for that cell, so the text includes
        // the table's own formatting.
        Component cell = table.prepareRenderer(table.getCellRenderer(row, c), row, c);
        return cell instanceof JLabel ? ((JLabel) cell).getText() : null;
    }

    private static Column column(JTable table, int viewColumn) {
        // The details table maps a view column to its `Column` through its layout model at row 0.
        // Any other table is cast to `CustomTable`, and its page layout is indexed by model
        // column.
        if (table instanceof QuoteDetailsContainer) {
            return ((QuoteDetailsContainer) table).getLayoutModel().getColumnAt(0, viewColumn);
        }
        return ((jclient.CustomTable) table).page().getLayout().getColumns().get(table.convertColumnIndexToModel(viewColumn));
    }

    private static double number(String text) {
        try {
            // Commas are removed, so "1,234.50" parses as 1234.5. Null or unparsable text gives
            // NaN, and because NaN equals nothing, comparisons stay false until a number is drawn.
            return text == null ? Double.NaN : Double.parseDouble(text.replace(",", "").trim());
        } catch (NumberFormatException e) {
            return Double.NaN;
        }
    }

    static <T extends Window> T findWindow(Class<T> type) {
        for (Window w : Window.getWindows()) {
            if (type.isInstance(w) && w.isShowing()) {
                return type.cast(w);
            }
        }
        return null;
    }

    /** Polls on the event thread until the value is there; fails after 20 s. */
    static <T> T waitFor(Callable<T> probe) throws Exception {
        AtomicReference<T> found = new AtomicReference<>();
        // The loop makes at most 200 tries with 100 ms sleeps between them and stops at the first
        // non-null value. A probe that throws is wrapped in an `IllegalStateException`, which
        // `invokeAndWait` passes on inside an `InvocationTargetException`.
        for (int i = 0; i < 200 && found.get() == null; i++) {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    found.set(probe.call());
                } catch (Exception e) {
                    throw new IllegalStateException(e);
                }
            });
            if (found.get() == null) {
                Thread.sleep(100);
            }
        }
        assertNotNull(found.get(), "not there in time");
        return found.get();
    }

    /**
     * Depth-first search in component order that checks each child itself before its descendants,
     * and returns the first match or null.
     */
    private static <T> T find(Container root, Class<T> type) {
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                return type.cast(c);
            }
            if (c instanceof Container) {
                T found = find((Container) c, type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
