package twslaunch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import static twslaunch.WorkstationJobsTest.findWindow;
import static twslaunch.WorkstationJobsTest.waitFor;

import java.awt.Component;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.datatransfer.DataFlavor;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.io.TempDir;

import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.MainWindow;
import jclient.action.ui2menu.PageEditMenu;

import jcolumn.Column;
import jcolumn.ContractSingleDescColumn;
import jcolumn.MultiButtonTickerColumn;

import standin.server.Accounts;
import standin.server.MarketData;
import standin.server.TradingServer;

import trader.common.tag.Tag;
import trader.common.tag.Tags;

import twslaunch.security.SecuritySetup;

/**
 * Page Edit > Copy Item, Paste Item and Ticker against the stand-in server, on the Monitor page
 * with AAPL and MSFT: they act on the current page's table through the menu the session built.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class WorkstationPageItemsTest {

    private static final int AAPL = 265598;
    private static final int MSFT = 272093;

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
        WorkstationLoginFrame login = waitFor(() -> findWindow(WorkstationLoginFrame.class));
        SwingUtilities.invokeAndWait(() -> {
            login.getActiveLoginFields().setUserName("demo");
            login.getPasswordField().setText("demo123");
            login.getLoginButton().doClick();
        });
        main = waitFor(() -> {
            MainWindow w = ClientContext.getInstance().getMainFrame();
            return w != null && w.isShowing() ? w : null;
        });
        page = waitFor(() -> main.currentPage() != null && main.currentPage().getComponent().isShowing() ? main.currentPage() : null);
        menu = (PageEditMenu) main.getJMenuBar().getMenu(1);
        enter("aapl", AAPL);
        enter("msft", MSFT);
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
    void copyItemNamesTheColumnAndPasteItemPutsTheCopiedValue() throws Exception {
        JTable table = page.getCustomTable();
        int symbol = symbolColumn(table);
        AtomicReference<String> label = new AtomicReference<>();
        AtomicReference<String> value = new AtomicReference<>();
        SwingUtilities.invokeAndWait(() -> {
            // AAPL's symbol cell selected: the item names its column and copies its value
            int aapl = rowOf(AAPL);
            table.changeSelection(aapl, symbol, false, false);
            menu.buildMenu();
            JMenuItem copy = item(Tags.COPY_ITEM);
            label.set(copy.getText());
            value.set(String.valueOf(table.getValueAt(aapl, symbol)));
            copy.doClick();
        });
        Column column = page.getLayout().getColumn(table.convertColumnIndexToModel(symbol));
        assertEquals(Tags.COPY_ITEM.format(column.getTitle()), label.get());
        assertFalse(label.get().contains("{0}"), label.get());
        assertTrue(value.get().contains("AAPL"), value.get());
        assertEquals(value.get(), Toolkit.getDefaultToolkit().getSystemClipboard().getData(DataFlavor.stringFlavor));

        // pasted into the entry row's symbol cell, the row takes the copied contract
        int entry = rowOf(0);
        SwingUtilities.invokeAndWait(() -> {
            table.changeSelection(entry, symbol, false, false);
            menu.buildMenu();
            item(Tags.PASTE_ITEM).doClick();
        });
        waitFor(() -> page.getRowAt(entry).getContract() != null && AAPL == page.getRowAt(entry).getContract().getConid() ? Boolean.TRUE : null);
    }

    @Test
    void tickerPutsTheTickerColumnOnThePageAndKeepsItsCheck() throws Exception {
        for (boolean shown : new boolean[] { true, false }) {
            SwingUtilities.invokeAndWait(() -> {
                menu.buildMenu();
                JMenuItem ticker = item(Tags.TICKER);
                assertEquals(!shown, ticker.isSelected());
                ticker.doClick();
                // the page's table shows the trading buttons column, or no longer does
                JTable table = page.getCustomTable();
                int column = -1;
                for (int c = 0; c < table.getColumnCount(); c++) {
                    column = page.getLayout().getColumn(table.convertColumnIndexToModel(c)) instanceof MultiButtonTickerColumn ? c : column;
                }
                assertEquals(shown, column >= 0);
                if (shown) {
                    // and draws AAPL's button in it
                    Component cell = table.prepareRenderer(table.getCellRenderer(rowOf(AAPL), column), rowOf(AAPL), column);
                    assertFalse(((JLabel) cell).getText().isEmpty());
                }
                // opened again, the menu's item shows the page's state
                menu.buildMenu();
                assertEquals(shown, item(Tags.TICKER).isSelected());
            });
        }
    }

    /** Types the symbol into the page's entry row and waits for the contract's row. */
    private void enter(String symbol, int conid) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTable table = page.getCustomTable();
            int entry = rowOf(0);
            table.setRowSelectionInterval(entry, entry);
            assertTrue(table.editCellAt(entry, symbolColumn(table)), "symbol cell edited");
            ((JTextComponent) table.getEditorComponent()).setText(symbol);
            assertTrue(table.getCellEditor().stopCellEditing(), "symbol entered");
        });
        waitFor(() -> rowOf(conid) >= 0 ? Boolean.TRUE : null);
    }

    private JMenuItem item(Tag tag) {
        for (int i = 0; i < menu.getItemCount(); i++) {
            if (menu.getItem(i) != null && tag.getKey().equals(menu.getItem(i).getActionCommand())) {
                return menu.getItem(i);
            }
        }
        return fail("no item " + tag.getKey());
    }

    private int symbolColumn(JTable table) {
        for (int c = 0; c < table.getColumnCount(); c++) {
            if (page.getLayout().getColumn(table.convertColumnIndexToModel(c)) instanceof ContractSingleDescColumn) {
                return c;
            }
        }
        return -1;
    }

    /** The first row of the page showing the contract of the id; with 0 the row without a contract. */
    private int rowOf(int conid) {
        for (int i = 0; i < page.getRowCount(); i++) {
            Contract2 c = page.getRowAt(i) == null ? null : page.getRowAt(i).getContract();
            if ((c == null ? 0 : c.getConid()) == conid) {
                return i;
            }
        }
        return -1;
    }
}
