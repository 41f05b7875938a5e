package twslaunch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import static twslaunch.WorkstationJobsTest.find;
import static twslaunch.WorkstationJobsTest.findWindow;
import static twslaunch.WorkstationJobsTest.item;
import static twslaunch.WorkstationJobsTest.waitFor;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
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

import feature.diagnostics.dividends.DividendPaymentNode;
import feature.diagnostics.dividends.DividendsPanel;
import feature.dividends.DividendPayment;

import jclient.BlotterComponent;
import jclient.ClientContext;
import jclient.Contract2;
import jclient.MainWindow;
import jclient.action.ui2menu.PageEditMenu;

import jcolumn.ContractSingleDescColumn;

import standin.server.Accounts;
import standin.server.MarketData;
import standin.server.TradingServer;

import trader.common.tag.Tags;

import twslaunch.security.SecuritySetup;

/**
 * Page Edit > Edit Dividends against the stand-in server: the dividend window asks for the schedule
 * of the contract selected on the main window's current page and lists what the server answers.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class WorkstationDividendsTest {

    private static final int AAPL = 265598;

    @TempDir
    static Path settingsDir;

    private TradingServer server;
    private ClientContext previous;
    private MainWindow main;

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
    void editDividendsListsTheSelectedContractsScheduleFromTheServer() throws Exception {
        BlotterComponent page = waitFor(() -> main.currentPage() != null && main.currentPage().getComponent().isShowing() ? main.currentPage() : null);
        // AAPL typed into the page's entry row, then selected
        SwingUtilities.invokeAndWait(() -> {
            JTable table = page.getCustomTable();
            int entry = rowOf(page, 0);
            table.setRowSelectionInterval(entry, entry);
            int symbol = -1;
            for (int c = 0; c < table.getColumnCount(); c++) {
                if (page.getLayout().getColumns().get(table.convertColumnIndexToModel(c)) instanceof ContractSingleDescColumn) {
                    symbol = c;
                }
            }
            assertTrue(table.editCellAt(entry, symbol), "symbol cell edited");
            ((JTextComponent) table.getEditorComponent()).setText("aapl");
            assertTrue(table.getCellEditor().stopCellEditing(), "symbol entered");
        });
        int row = waitFor(() -> rowOf(page, AAPL) >= 0 ? rowOf(page, AAPL) : null);
        Contract2 aapl = page.getRowAt(row).getContract();
        SwingUtilities.invokeAndWait(() -> page.getCustomTable().setRowSelectionInterval(row, row));
        assertNull(ClientContext.getInstance().getDividendCache().getSchedules(aapl.getKey()), "not loaded before");

        PageEditMenu menu = (PageEditMenu) main.getJMenuBar().getMenu(1);
        SwingUtilities.invokeAndWait(() -> item(menu, Tags.EDIT_DIVIDENDS.getText()).doClick());
        JTree tree = waitFor(() -> {
            for (Window w : Window.getWindows()) {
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
                if (schedules.getChildAt(i).toString().startsWith(aapl.getKey() + " ")) {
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
        List<MarketData.Dividend> file = MarketData.get().find(AAPL).getDividends();
        assertEquals(2, file.size());
        assertEquals(file.size(), shown.size());
        for (int i = 0; i < file.size(); i++) {
            long payDate = LocalDate.parse(file.get(i).payDate, DateTimeFormatter.BASIC_ISO_DATE).atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
            assertEquals(payDate, shown.get(i).getPayDate().getTime());
            assertEquals(file.get(i).exDate, shown.get(i).expiry().toString());
            assertEquals(file.get(i).amount, shown.get(i).getAmount(), 1e-9);
        }
    }

    /** The first row of the page showing the contract of the id; with 0 the row without a contract. */
    private static int rowOf(BlotterComponent page, int conid) {
        for (int i = 0; i < page.getRowCount(); i++) {
            Contract2 c = page.getRowAt(i) == null ? null : page.getRowAt(i).getContract();
            if ((c == null ? 0 : c.getConid()) == conid) {
                return i;
            }
        }
        return -1;
    }
}
