/*
 * Runs the main window's Page Edit menu end to end against a local trading server loaded with the
 * example market data. The server starts once for the class, the client logs in through its own
 * login window, and AAPL and MSFT are typed into the Monitor page before any test runs. Each test
 * selects rows or cells in the page's table, builds the menu the way opening it would, clicks an
 * item on the event thread, and then polls until the page or the server shows the result. All
 * tests share the one page, so any test that changes rows or columns puts them back and finds rows
 * by symbol rather than by a fixed index.
 */
package twslaunch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;
import static twslaunch.WorkstationJobsTest.button;
import static twslaunch.WorkstationJobsTest.find;
import static twslaunch.WorkstationJobsTest.findWindow;
import static twslaunch.WorkstationJobsTest.itemStartingWith;
import static twslaunch.WorkstationJobsTest.waitFor;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;
import javax.swing.tree.TreeNode;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.io.TempDir;

import feature.blotter.BlotterActions;
import feature.blotter.BlotterModel;
import feature.diagnostics.dividends.DividendPaymentNode;
import feature.diagnostics.dividends.DividendsPanel;
import feature.dividends.DividendPayment;

import jclient.BlotterComponent;
import jclient.ChangeableRow;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.MainWindow;
import jclient.Order;
import jclient.OrderRow;
import jclient.action.WebBrowserAction;
import jclient.action.ui2menu.PageEditMenu;

import jcolumn.Column;
import jcolumn.ContractSingleDescColumn;
import jcolumn.MultiButtonTickerColumn;

import standin.server.Accounts;
import standin.server.MarketData;
import standin.server.TradingServer;

import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.tab.ActivatableContainer;

import twslaunch.security.SecuritySetup;

/**
 * The main window's Page Edit menu against the stand-in server, with a watchlist of AAPL and
 * MSFT on its Monitor page: each item acts on the rows selected in the page, whatever holds the
 * focus. The tests share the page: each puts back the rows and columns it changes and finds rows
 * by symbol.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class WorkstationPageEditTest {

    /**
     * Static and created once for the class. It holds the accounts file and jts.ini, and the
     * client is given it as its settings directory.
     */
    @TempDir
    static Path settingsDir;

    private TradingServer server;
    /**
     * The client context that was installed before this class ran, or null if there was none.
     * close installs it again.
     */
    private ClientContext previous;
    private MainWindow main;
    /**
     * The Monitor page and the Page Edit menu are set once in logIn, and every test reads them.
     */
    private BlotterComponent page;
    private PageEditMenu menu;

    @BeforeAll
    void logIn() throws Exception {
        // ClientContext is process-wide, so the context already in place is remembered before the
        // login below replaces it.
        previous = ClientContext.hasInstance() ? ClientContext.getInstance() : null;
        Path accounts = settingsDir.resolve("accounts");
        // The only account the server is given: user demo with password demo123, which are the
        // credentials typed into the login window below.
        Files.writeString(accounts, "demo:demo123\n");
        MarketData.use(MarketData.load(Paths.get(MarketData.EXAMPLE)));
        // Port 0 is passed and getPort() is read afterwards, so jts.ini gets the port the server
        // really listens on.
        server = TradingServer.start(0, Accounts.load(accounts));
        server.setVerbose(false);
        // The client reads the server address from this file under [Logon], which is why it must
        // be written before initialize.
        Files.writeString(settingsDir.resolve("jts.ini"), "[Logon]\nServer=127.0.0.1:" + server.getPort() + "\n");

        SecuritySetup.init();
        WorkstationClient.initialize(new String[] { settingsDir.toString() });
        WorkstationLoginFrame login = waitFor(() -> findWindow(WorkstationLoginFrame.class));
        // The login fields are filled and the button clicked on the event thread, because they are
        // Swing components.
        SwingUtilities.invokeAndWait(() -> {
            login.getActiveLoginFields().setUserName("demo");
            login.getPasswordField().setText("demo123");
            login.getLoginButton().doClick();
        });
        // The main frame can exist before it is visible, so the probe only returns it once it is
        // showing.
        main = waitFor(() -> {
            MainWindow w = ClientContext.getInstance().getMainFrame();
            return w != null && w.isShowing() ? w : null;
        });
        page = waitFor(() -> main.currentPage() != null && main.currentPage().getComponent().isShowing() ? main.currentPage() : null);
        // The menu at index 1 of the bar is cast to PageEditMenu. If the menus were reordered, the
        // cast would fail here, before any test runs.
        menu = (PageEditMenu) main.getJMenuBar().getMenu(1);
        // AAPL is typed before MSFT. Each call waits for its contract to appear, so the two rows
        // are added one after the other.
        type("AAPL");
        type("MSFT");
    }

    @AfterAll
    void close() throws Exception {
        // Every window is disposed on the event thread before the context closes, so no frame or
        // dialog from a test is left open.
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
        ClientContext.getInstance().close(true);
        server.close();
        // If there was no earlier context, previous is null and null is installed.
        ClientContext.install(previous);
    }

    @Test
    void insertRowAddsAnEmptyRowAboveTheSelectedOne() throws Exception {
        // The index is taken before the insert. Afterwards the empty row takes that index and MSFT
        // moves down by one.
        int msft = select("MSFT");
        int rows = page.getRowCount();
        click(Tags.INSERT_ROW);
        assertEquals(rows + 1, page.getRowCount());
        assertEquals(null, symbolAt(msft));
        assertEquals("MSFT", symbolAt(msft + 1));
        // Removing the inserted empty row puts the row count back for the other tests.
        SwingUtilities.invokeAndWait(() -> page.removeRow(page.getRowAt(msft)));
    }

    @Test
    void cutTakesTheRowOffAndPagePasteBringsItBack() throws Exception {
        select("MSFT");
        int rows = page.getRowCount();
        // Cut leaves one row fewer, and rowOf finding no MSFT returns -1.
        click(Tags.CUT);
        assertEquals(rows - 1, page.getRowCount());
        assertEquals(-1, rowOf("MSFT"));
        select("AAPL");
        // With AAPL selected, the cut row is pasted below it. That is where MSFT stood before,
        // since it was typed after AAPL.
        click(Tags.PAGE_PASTE);
        assertEquals(rows, page.getRowCount());
        // the pasted row below the selected one shows the server's MSFT contract again
        waitFor(() -> rowOf("MSFT") == rowOf("AAPL") + 1 ? Boolean.TRUE : null);
        // The assertion checks the contract id after the wait, because the pasted row's contract
        // is filled in from the server's answer.
        assertEquals(272093, page.getRowAt(rowOf("MSFT")).getContract().getConid());

        // a copied row pastes as one more row of its contract
        select("AAPL");
        click(Tags.PAGE_COPY);
        click(Tags.PAGE_PASTE);
        assertEquals(rows + 1, page.getRowCount());
        // rowOf returns the first AAPL row, so the pasted copy sits at the next index. For
        // example, AAPL at 0 puts the copy at 1.
        int copy = rowOf("AAPL") + 1;
        waitFor(() -> "AAPL".equals(symbolAt(copy)) ? Boolean.TRUE : null);
        // The extra AAPL row is removed so the page has its earlier rows again.
        SwingUtilities.invokeAndWait(() -> page.removeRow(page.getRowAt(copy)));
    }

    @Test
    void copyItemNamesTheColumnAndPasteItemPutsTheCopiedValue() throws Exception {
        // symbol is a view column index, as JTable.changeSelection and getValueAt expect.
        JTable table = page.getCustomTable();
        int symbol = columnOf(ContractSingleDescColumn.class);
        AtomicReference<String> label = new AtomicReference<>();
        AtomicReference<String> value = new AtomicReference<>();
        // The cell is selected, the menu is built and the item is clicked in one event-thread
        // step, so the item's text and the cell value are read for the same selection.
        SwingUtilities.invokeAndWait(() -> {
            // AAPL's symbol cell selected: the item names its column and copies its value
            int aapl = rowOf("AAPL");
            table.changeSelection(aapl, symbol, false, false);
            JMenuItem copy = item(Tags.COPY_ITEM);
            label.set(copy.getText());
            value.set(String.valueOf(table.getValueAt(aapl, symbol)));
            copy.doClick();
        });
        // The layout is indexed by model column, so the view index is converted before the
        // expected title is looked up.
        Column column = page.getLayout().getColumn(table.convertColumnIndexToModel(symbol));
        assertEquals(Tags.COPY_ITEM.format(column.getTitle()), label.get());
        // This checks that the column title really replaced the message placeholder rather than
        // leaving the pattern in the label.
        assertFalse(label.get().contains("{0}"), label.get());
        assertTrue(value.get().contains("AAPL"), value.get());
        // The system clipboard is read after the click and must hold exactly the string the cell
        // showed.
        assertEquals(value.get(), Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));

        // pasted into the entry row's symbol cell, the row takes the copied contract
        int entry = rowOf(null);
        SwingUtilities.invokeAndWait(() -> {
            table.changeSelection(entry, symbol, false, false);
            item(Tags.PASTE_ITEM).doClick();
        });
        waitFor(() -> "AAPL".equals(symbolAt(entry)) ? Boolean.TRUE : null);
        // The entry row that took AAPL is removed, so the page is back to its two symbols plus the
        // entry row.
        SwingUtilities.invokeAndWait(() -> page.removeRow(page.getRowAt(entry)));
    }

    @Test
    void tickerPutsTheTickerColumnOnThePageAndKeepsItsCheck() throws Exception {
        // The loop runs twice, first showing and then hiding the ticker column, so the page ends
        // with the column as it started. It assumes the column is off before the first pass.
        for (boolean shown : new boolean[] { true, false }) {
            SwingUtilities.invokeAndWait(() -> {
                JMenuItem ticker = item(Tags.TICKER);
                // Before each click, the check mark is the opposite of the state the click should
                // produce.
                assertEquals(!shown, ticker.isSelected());
                ticker.doClick();
                // the page's table shows the trading buttons column, or no longer does
                JTable table = page.getCustomTable();
                int column = columnOf(MultiButtonTickerColumn.class);
                assertEquals(shown, column >= 0);
                if (shown) {
                    // and draws AAPL's button in it
                    Component cell = table.prepareRenderer(table.getCellRenderer(rowOf("AAPL"), column), rowOf("AAPL"), column);
                    assertFalse(((JLabel) cell).getText().isEmpty());
                }
                // opened again, the menu's item shows the page's state
                assertEquals(shown, item(Tags.TICKER).isSelected());
            });
        }
    }

    @Test
    void showDescriptionOpensThePageOfTheSelectedContractWithItsDescription() throws Exception {
        // The current WebBrowserMgr manager is saved so the finally block can register it again,
        // because the registry is shared across the session.
        Object browser = ClientContext.getInstance().managers().get("WebBrowserMgr");
        List<String> opened = new CopyOnWriteArrayList<>();
        // The replacement records every URL it is asked to open instead of opening a browser. It
        // answers true because adding to a list returns true.
        ClientContext.getInstance().managers().register("WebBrowserMgr", new WebBrowserAction() {
            @Override
            public boolean open(String url) {
                return opened.add(url);
            }
        });
        try {
            select("AAPL");
            click(Tags.SHOW_DESCRIPTION);
            // the server's answer names the contract's page, which shows its description
            String url = waitFor(() -> opened.isEmpty() ? null : opened.get(0));
            String html;
            // The recorded URL is fetched directly, and its bytes are decoded as UTF-8 to look for
            // the description from the market data.
            try (InputStream in = new URL(url).openStream()) {
                html = new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            assertTrue(html.contains(MarketData.get().find("AAPL", "STK").get(0).description), html);
        } finally {
            ClientContext.getInstance().managers().register("WebBrowserMgr", browser);
        }
    }

    @Test
    void enterCusipSaysAStockNeedsNone() throws Exception {
        select("AAPL");
        // invokeLater, not invokeAndWait, is used so the test thread is not held while the item's
        // message dialog is up. The dialog is found by polling instead.
        SwingUtilities.invokeLater(() -> item(Tags.ENTER_CUSIP).doClick());
        JDialog dialog = waitFor(() -> {
            for (Window w : Window.getWindows()) {
                // Only a showing JDialog whose first content component is a JOptionPane counts,
                // which picks out the message dialog from other windows.
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                    return (JDialog) w;
                }
            }
            return null;
        });
        JOptionPane pane = (JOptionPane) dialog.getContentPane().getComponent(0);
        // The message must start with the selected symbol and a space.
        assertTrue(String.valueOf(pane.getMessage()).startsWith("AAPL "), String.valueOf(pane.getMessage()));
        SwingUtilities.invokeAndWait(dialog::dispose);
    }

    @Test
    void editDividendsListsTheSelectedContractsScheduleFromTheServer() throws Exception {
        Contract2 aapl = page.getRowAt(select("AAPL")).getContract();
        // The cache must be empty for AAPL's key before the click, so the schedule shown below has
        // to come from the server. No earlier test in the class may load AAPL's dividends.
        assertNull(ClientContext.getInstance().getDividendCache().getSchedules(aapl.getKey()), "not loaded before");
        click(Tags.EDIT_DIVIDENDS);
        JTree tree = waitFor(() -> {
            for (Window w : Window.getWindows()) {
                // The frames are searched for one containing a DividendsPanel, and that panel's
                // first JTree is taken.
                DividendsPanel panel = w instanceof JFrame && w.isShowing() ? find(((JFrame) w).getContentPane(), DividendsPanel.class) : null;
                if (panel != null) {
                    return find(panel, JTree.class);
                }
            }
            return null;
        });
        // Dividends > Dividend Schedules > AAPL's key > its schedule > the payments of the data file
        List<DividendPayment> shown = waitFor(() -> {
            TreeNode schedules = ((TreeNode) tree.getModel().getRoot()).getChildAt(0);
            for (int i = 0; i < schedules.getChildCount(); i++) {
                // The node text must start with the key followed by a space, so a key that merely
                // begins with AAPL's key does not match.
                if (schedules.getChildAt(i).toString().startsWith(aapl.getKey() + " ")) {
                    // The first child of the matching node is the schedule. Its children are
                    // expected to be DividendPaymentNode instances in the data file's order.
                    TreeNode schedule = schedules.getChildAt(i).getChildAt(0);
                    List<DividendPayment> payments = new ArrayList<>();
                    for (int p = 0; p < schedule.getChildCount(); p++) {
                        payments.add(((DividendPaymentNode) schedule.getChildAt(p)).getPayment());
                    }
                    return payments;
                }
            }
            return null;
        });
        // The expected payments come from the data file for AAPL's contract id, and there must be
        // exactly two.
        List<MarketData.Dividend> file = MarketData.get().find(aapl.getConid()).getDividends();
        assertEquals(2, file.size());
        assertEquals(file.size(), shown.size());
        for (int i = 0; i < file.size(); i++) {
            // The pay date is stored as yyyyMMdd text. It is parsed, taken at the start of that
            // day in the JVM's default zone, and turned into epoch milliseconds to compare with
            // the Date the node holds.
            long payDate = LocalDate.parse(file.get(i).payDate, DateTimeFormatter.BASIC_ISO_DATE).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            assertEquals(payDate, shown.get(i).getPayDate().getTime());
            assertEquals(file.get(i).exDate, shown.get(i).expiry().toString());
            // Amounts are doubles, so they are compared within 1e-9.
            assertEquals(file.get(i).amount, shown.get(i).getAmount(), 1e-9);
        }
    }

    @Test
    void cancelCancelsTheWorkingOrderOfTheSelectedRowAtTheServer() throws Exception {
        JMenu file = main.getJMenuBar().getMenu(0);
        // The File menu item whose text starts with "Advanced Order" opens the order entry tab,
        // which the lines below look up by BlotterModel.
        SwingUtilities.invokeAndWait(() -> itemStartingWith(file, "Advanced Order").doClick());
        BlotterModel blotter = waitFor(() -> {
            ActivatableContainer w = ClientContext.getInstance().getTabManager().findTab(BlotterModel.class);
            return w == null ? null : (BlotterModel) w.getSelectedTab();
        });
        BlotterActions entry = waitFor(() -> find(blotter, BlotterActions.class));
        MarketData.Quote quote = MarketData.get().find("AAPL", "STK").get(0).getQuote();
        // The entry table's first row is filled as symbol, side, quantity and limit price, then
        // transmitted. The price is half the ask rounded down, so an ask of 101.30 gives 50.0,
        // well below the market.
        SwingUtilities.invokeAndWait(() -> {
            JTable row = find(entry, JTable.class);
            row.setValueAt("AAPL", 0, 0);
            row.setValueAt("BUY", 0, 1);
            row.setValueAt("10", 0, 2);
            row.setValueAt(String.valueOf(Math.floor(quote.ask / 2)), 0, 3);
            button(entry, Tags.TRANSMIT.getText()).doClick();
        });
        // The first order in SUBMITTED status is taken as the one just sent, so no other order of
        // the session may be working at this point.
        Order order = waitFor(() -> {
            for (Order o : ClientContext.getInstance().getOrderManager().getOrders()) {
                if (o.getStatus() == Order.Status.SUBMITTED) {
                    return o;
                }
            }
            return null;
        });
        // the Monitor page lists the session's working order by itself; Cancel on its row asks the
        // server (35=F), which answers 39=4
        int index = waitFor(() -> {
            for (int i = 0; i < page.getRowCount(); i++) {
                // The row is matched by identity with the order object, not by symbol, because the
                // page's order row and the watchlist's AAPL row share the symbol.
                if (page.getRowAt(i).getOrder() == order) {
                    return i;
                }
            }
            return null;
        });
        SwingUtilities.invokeAndWait(() -> page.getCustomTable().setRowSelectionInterval(index, index));
        click(Tags.CANCEL);
        // The test passes once the order manager marks the same Order object as cancelled.
        waitFor(() -> order.getStatus() == Order.Status.CANCELLED ? Boolean.TRUE : null);
    }

    /** Types the symbol into the page's entry row and waits for its row to show the contract. */
    private void type(String symbol) throws Exception {
        // In one event-thread step, the entry row is selected, its symbol cell is edited, the text
        // is set and the edit is committed. editCellAt and stopCellEditing both return false if
        // the table refuses, which the assertions turn into failures.
        SwingUtilities.invokeAndWait(() -> {
            JTable table = page.getCustomTable();
            int entry = rowOf(null);
            table.setRowSelectionInterval(entry, entry);
            assertTrue(table.editCellAt(entry, columnOf(ContractSingleDescColumn.class)), "symbol cell edited");
            ((JTextComponent) table.getEditorComponent()).setText(symbol);
            assertTrue(table.getCellEditor().stopCellEditing(), "symbol entered");
        });
        // The wait happens after the edit, on the calling thread, because the row only shows the
        // symbol once the contract comes back from the server.
        waitFor(() -> rowOf(symbol) >= 0 ? Boolean.TRUE : null);
    }

    /** Selects the first row of the symbol and gives the row's index. */
    private int select(String symbol) throws Exception {
        // The symbol must already have a row. Otherwise the row is -1 and the table rejects the
        // selection.
        int row = rowOf(symbol);
        SwingUtilities.invokeAndWait(() -> page.getCustomTable().setRowSelectionInterval(row, row));
        return row;
    }

    /** Clicks the menu's item of the tag on the event thread. */
    private void click(Tag tag) throws Exception {
        SwingUtilities.invokeAndWait(() -> item(tag).doClick());
    }

    /** Builds the menu as opening it does and gives its item of the tag (by command or text). */
    private JMenuItem item(Tag tag) {
        // The menu's items are rebuilt from the current selection every time, so their texts and
        // check marks match the page at the time of the call. Callers run this on the event
        // thread.
        menu.buildMenu();
        for (int i = 0; i < menu.getItemCount(); i++) {
            JMenuItem item = menu.getItem(i);
            // Matching by action command finds items whose text is formatted, such as the copy
            // item carrying a column title. Matching by text covers items whose command is not the
            // tag's key.
            if (item != null && (tag.getKey().equals(item.getActionCommand()) || tag.getText().equals(item.getText()))) {
                return item;
            }
        }
        // fail throws, so its generic return type only satisfies the compiler.
        return fail("no item " + tag.getText());
    }

    /** The first ticker row showing the symbol's contract; with null the row without a contract. */
    private int rowOf(String symbol) {
        for (int i = 0; i < page.getRowCount(); i++) {
            // Only ChangeableRow rows count, so order rows such as the one in the cancel test are
            // never taken for a watchlist row of their symbol.
            if (page.getRowAt(i) instanceof ChangeableRow && Objects.equals(symbol, symbolAt(i))) {
                return i;
            }
        }
        return -1;
    }

    private String symbolAt(int index) {
        OrderRow row = page.getRowAt(index);
        // A missing contract, a null symbol and an empty symbol all read as null, so rowOf(null)
        // matches the entry row in each of these cases.
        return row.getContract() == null || row.getContract().getSymbol() == null || row.getContract().getSymbol().isEmpty() ? null : row.getContract().getSymbol();
    }

    /** The view index of the page's column of the type, -1 without one. */
    private int columnOf(Class<? extends Column> type) {
        JTable table = page.getCustomTable();
        for (int c = 0; c < table.getColumnCount(); c++) {
            // Layout columns are looked up by model index, while the returned value is a view
            // index, so the result fits changeSelection and getValueAt.
            if (type.isInstance(page.getLayout().getColumn(table.convertColumnIndexToModel(c)))) {
                return c;
            }
        }
        return -1;
    }
}
