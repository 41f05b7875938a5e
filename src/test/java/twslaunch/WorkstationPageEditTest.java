package twslaunch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static twslaunch.WorkstationJobsTest.button;
import static twslaunch.WorkstationJobsTest.find;
import static twslaunch.WorkstationJobsTest.itemStartingWith;
import static twslaunch.WorkstationJobsTest.waitFor;

import java.awt.Window;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.io.TempDir;

import feature.blotter.BlotterActions;
import feature.blotter.BlotterModel;

import jclient.BlotterComponent;
import jclient.ChangeableRow;
import jclient.ClientContext;
import jclient.MainWindow;
import jclient.Order;
import jclient.OrderRow;
import jclient.action.WebBrowserAction;
import jclient.action.ui2menu.PageEditMenu;

import jcolumn.ContractSingleDescColumn;

import standin.server.Accounts;
import standin.server.MarketData;
import standin.server.TradingServer;

import trader.common.tag.Tags;
import trader.tab.ActivatableContainer;

import twslaunch.security.SecuritySetup;

/**
 * The main window's Page Edit menu against the stand-in server, with a watchlist of AAPL and
 * MSFT on its Monitor page: each item acts on the rows selected in the page, whatever holds the
 * focus.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class WorkstationPageEditTest {

    @TempDir
    static Path settingsDir;

    private TradingServer server;
    private ClientContext previous;
    private MainWindow main;
    private BlotterComponent page;
    private PageEditMenu menu;

    @BeforeAll
    void logIn() throws Exception {
        previous = ClientContext.hasInstance() ? ClientContext.getInstance() : null;
        Path accounts = settingsDir.resolve("accounts");
        Files.writeString(accounts, "demo:demo123\n");
        MarketData.use(MarketData.load(Paths.get(MarketData.EXAMPLE)));
        server = TradingServer.start(0, Accounts.load(accounts));
        server.setVerbose(false);
        Files.writeString(settingsDir.resolve("jts.ini"), "[Logon]\nServer=127.0.0.1:" + server.getPort() + "\n");

        SecuritySetup.init();
        WorkstationClient.initialize(new String[] { settingsDir.toString() });
        WorkstationLoginFrame login = waitFor(() -> WorkstationJobsTest.findWindow(WorkstationLoginFrame.class));
        SwingUtilities.invokeAndWait(() -> {
            login.getActiveLoginFields().setUserName("demo");
            login.getPasswordField().setText("demo123");
            login.getLoginButton().doClick();
        });
        main = waitFor(() -> {
            MainWindow w = ClientContext.getInstance().getMainFrame();
            return w != null && w.isShowing() ? w : null;
        });
        page = waitFor(() -> {
            for (BlotterComponent b : ClientContext.getInstance().pageManager().blotters()) {
                if (SwingUtilities.isDescendingFrom(b.getComponent(), main) && b.getComponent().isShowing()) {
                    return b;
                }
            }
            return null;
        });
        JMenuBar bar = main.getJMenuBar();
        for (int i = 0; i < bar.getMenuCount(); i++) {
            if (bar.getMenu(i) instanceof PageEditMenu) {
                menu = (PageEditMenu) bar.getMenu(i);
            }
        }
        assertNotNull(menu, "page edit menu");
        type("AAPL");
        type("MSFT");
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
    void insertRowAddsAnEmptyRowAboveTheSelectedOne() throws Exception {
        int msft = select("MSFT");
        int rows = page.getRowCount();
        click(Tags.INSERT_ROW.getText());
        assertEquals(rows + 1, page.getRowCount());
        assertEquals(null, symbolAt(msft));
        assertEquals("MSFT", symbolAt(msft + 1));
        SwingUtilities.invokeAndWait(() -> page.removeRow(page.getRowAt(msft)));
    }

    @Test
    void cutTakesTheRowOffAndPagePasteBringsItBack() throws Exception {
        select("MSFT");
        int rows = page.getRowCount();
        click(Tags.CUT.getText());
        assertEquals(rows - 1, page.getRowCount());
        assertEquals(-1, rowOf("MSFT"));
        select("AAPL");
        click(Tags.PAGE_PASTE.getText());
        assertEquals(rows, page.getRowCount());
        // the pasted row below the selected one shows the server's MSFT contract again
        waitFor(() -> rowOf("MSFT") == rowOf("AAPL") + 1 ? Boolean.TRUE : null);
        assertEquals(272093, page.getRowAt(rowOf("MSFT")).getContract().getConid());

        // a copied row pastes as one more row of its contract
        select("AAPL");
        click(Tags.PAGE_COPY.getText());
        click(Tags.PAGE_PASTE.getText());
        assertEquals(rows + 1, page.getRowCount());
        int copy = rowOf("AAPL") + 1;
        waitFor(() -> "AAPL".equals(symbolAt(copy)) ? Boolean.TRUE : null);
        SwingUtilities.invokeAndWait(() -> page.removeRow(page.getRowAt(copy)));
    }

    @Test
    void cancelCancelsTheWorkingOrderOfTheSelectedRowAtTheServer() throws Exception {
        JMenu file = main.getJMenuBar().getMenu(0);
        SwingUtilities.invokeAndWait(() -> itemStartingWith(file, "Advanced Order").doClick());
        BlotterModel blotter = waitFor(() -> {
            ActivatableContainer w = ClientContext.getInstance().getTabManager().findTab(BlotterModel.class);
            return w == null ? null : (BlotterModel) w.getSelectedTab();
        });
        BlotterActions entry = waitFor(() -> find(blotter, BlotterActions.class));
        MarketData.Quote quote = MarketData.get().find("AAPL", "STK").get(0).getQuote();
        SwingUtilities.invokeAndWait(() -> {
            JTable row = find(entry, JTable.class);
            row.setValueAt("AAPL", 0, 0);
            row.setValueAt("BUY", 0, 1);
            row.setValueAt("10", 0, 2);
            row.setValueAt(String.valueOf(Math.floor(quote.ask / 2)), 0, 3);
            button(entry, Tags.TRANSMIT.getText()).doClick();
        });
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
                if (page.getRowAt(i).getOrder() == order) {
                    return i;
                }
            }
            return null;
        });
        SwingUtilities.invokeAndWait(() -> page.getCustomTable().setRowSelectionInterval(index, index));
        click(Tags.CANCEL.getText());
        waitFor(() -> order.getStatus() == Order.Status.CANCELLED ? Boolean.TRUE : null);
    }

    @Test
    void showDescriptionOpensThePageOfTheSelectedContractWithItsDescription() throws Exception {
        Object browser = ClientContext.getInstance().managers().get("WebBrowserMgr");
        List<String> opened = new CopyOnWriteArrayList<>();
        ClientContext.getInstance().managers().register("WebBrowserMgr", new WebBrowserAction() {
            @Override
            public boolean open(String url) {
                return opened.add(url);
            }
        });
        try {
            select("AAPL");
            click(Tags.SHOW_DESCRIPTION.getText());
            // the server's answer names the contract's page, which shows its description
            String url = waitFor(() -> opened.isEmpty() ? null : opened.get(0));
            String html;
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
        JMenuItem item = item(Tags.ENTER_CUSIP.getText());
        SwingUtilities.invokeLater(item::doClick);
        JDialog dialog = waitFor(() -> {
            for (Window w : Window.getWindows()) {
                if (w instanceof JDialog && w.isShowing() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                    return (JDialog) w;
                }
            }
            return null;
        });
        JOptionPane pane = (JOptionPane) dialog.getContentPane().getComponent(0);
        assertTrue(String.valueOf(pane.getMessage()).startsWith("AAPL "), String.valueOf(pane.getMessage()));
        SwingUtilities.invokeAndWait(dialog::dispose);
    }

    /** Types the symbol into the page's entry row and waits for its row to show the contract. */
    private void type(String symbol) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTable table = page.getCustomTable();
            int entry = rowOf(null);
            table.setRowSelectionInterval(entry, entry);
            assertTrue(table.editCellAt(entry, columnOf(table)), "symbol cell edited");
            ((JTextComponent) table.getEditorComponent()).setText(symbol);
            assertTrue(table.getCellEditor().stopCellEditing(), "symbol entered");
        });
        waitFor(() -> rowOf(symbol) >= 0 ? Boolean.TRUE : null);
    }

    /** Selects the first row of the symbol and gives the row's index. */
    private int select(String symbol) throws Exception {
        int row = rowOf(symbol);
        SwingUtilities.invokeAndWait(() -> page.getCustomTable().setRowSelectionInterval(row, row));
        return row;
    }

    /** Clicks the menu's item of the text on the event thread. */
    private void click(String text) throws Exception {
        JMenuItem item = item(text);
        SwingUtilities.invokeAndWait(item::doClick);
    }

    private JMenuItem item(String text) {
        JMenuItem item = WorkstationJobsTest.item(menu, text);
        assertNotNull(item, text);
        return item;
    }

    /** The first ticker row showing the symbol's contract; with null the row without a contract. */
    private int rowOf(String symbol) {
        for (int i = 0; i < page.getRowCount(); i++) {
            if (page.getRowAt(i) instanceof ChangeableRow && Objects.equals(symbol, symbolAt(i))) {
                return i;
            }
        }
        return -1;
    }

    private String symbolAt(int index) {
        OrderRow row = page.getRowAt(index);
        return row.getContract() == null || row.getContract().getSymbol() == null || row.getContract().getSymbol().isEmpty() ? null : row.getContract().getSymbol();
    }

    private static int columnOf(JTable table) {
        for (int c = 0; c < table.getColumnCount(); c++) {
            if (((jclient.CustomTable) table).page().getLayout().getColumns().get(table.convertColumnIndexToModel(c)) instanceof ContractSingleDescColumn) {
                return c;
            }
        }
        return -1;
    }
}
