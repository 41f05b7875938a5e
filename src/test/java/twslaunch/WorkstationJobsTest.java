package twslaunch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.io.TempDir;

import cybezo.ChartFrame;
import cybezo.ChartTabView;

import feature.blotter.BlotterActions;
import feature.blotter.BlotterModel;

import jclient.ClientContext;
import jclient.MainWindow;
import jclient.Order;
import jclient.OrderRow;

import jtable.row.BaseRowTable;

import talrenex.DataRow;
import talrenex.ExecTableModel2;
import talrenex.PortfolioRow;

import standin.server.Accounts;
import standin.server.MarketData;
import standin.server.TradingServer;

import trader.common.tag.Tags;
import trader.tab.ActivatableContainer;

import twslaunch.security.SecuritySetup;

/**
 * The workstation's tool windows against the stand-in server: the login window logs in, the jobs
 * are opened from the main window and work on what the server answers.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class WorkstationJobsTest {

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
    void ordersEnteredInTheBlotterGoToTheServerAndShowWorkingOrFilled() throws Exception {
        JMenu file = main.getJMenuBar().getMenu(0);
        SwingUtilities.invokeAndWait(() -> itemStartingWith(file, "Advanced Order").doClick());
        BlotterModel blotter = waitFor(() -> {
            ActivatableContainer w = ClientContext.getInstance().getTabManager().findTab(BlotterModel.class);
            return w == null ? null : (BlotterModel) w.getSelectedTab();
        });
        BlotterActions entry = waitFor(() -> find(blotter, BlotterActions.class));
        MarketData.Quote quote = MarketData.get().find("AAPL", "STK").get(0).getQuote();

        // A limit below the ask: the server acknowledges the order and it keeps working.
        transmit(entry, "AAPL", "BUY", "100", String.valueOf(Math.floor(quote.ask / 2)));
        JTable orders = blotter.panel().getOrdersView().getTable();
        Order working = waitFor(() -> {
            for (int i = 0; i < orders.getRowCount(); i++) {
                OrderRow row = ((BaseRowTable) orders.getModel()).getRow(orders.convertRowIndexToModel(i));
                Order o = row == null ? null : row.getOrder();
                if (o != null && "AAPL".equals(o.getSymbol()) && o.isProcessed() && o.getStatus() == Order.Status.SUBMITTED) {
                    return o;
                }
            }
            return null;
        });
        assertEquals(100, working.getTotalQuantity().doubleValue(), 1e-9);

        // A market order: the server fills it at the ask, and the fill shows among the trades.
        transmit(entry, "AAPL", "BUY", "50", "");
        ExecTableModel2 trades = (ExecTableModel2) blotter.panel().getSelectionView().getTable().getModel();
        DataRow fill = waitFor(() -> {
            for (PortfolioRow row : trades.getRows()) {
                if (row.getItem() != null && "AAPL".equals(row.getItem().getSymbol())) {
                    return row.getItem();
                }
            }
            return null;
        });
        assertEquals(quote.ask, fill.getPrice(), 1e-9);
        assertEquals(50, fill.getQuantity().doubleValue(), 1e-9);
    }

    /** Types the ticket into the blotter's create-ticket row and presses Transmit. */
    private static void transmit(BlotterActions entry, String symbol, String action, String quantity, String limit) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTable row = find(entry, JTable.class);
            row.setValueAt(symbol, 0, 0);
            row.setValueAt(action, 0, 1);
            row.setValueAt(quantity, 0, 2);
            row.setValueAt(limit, 0, 3);
            button(entry, Tags.TRANSMIT.getText()).doClick();
        });
    }

    @Test
    void newChartShowsTheHistoryOfTheSymbolEnteredFromTheServer() throws Exception {
        JMenu file = main.getJMenuBar().getMenu(0);
        SwingUtilities.invokeAndWait(() -> item(file, "New Chart").doClick());
        ChartFrame frame = waitFor(() -> findWindow(ChartFrame.class));
        SwingUtilities.invokeAndWait(() -> {
            JTextField symbol = find(frame.getContentPane(), JTextField.class);
            symbol.setText("MSFT");
            symbol.postActionEvent();
        });

        // The chart asks for a year of daily bars; the server answers with the data file's bars.
        List<MarketData.Bar> all = MarketData.get().find("MSFT", "STK").get(0).getBars();
        String newest = all.get(all.size() - 1).date;
        String yearBefore = String.valueOf(Integer.parseInt(newest.substring(0, 4)) - 1) + newest.substring(4);
        List<MarketData.Bar> expected = all.stream().filter(b -> b.date.compareTo(yearBefore) > 0).collect(Collectors.toList());
        ChartTabView view = find(frame.getContentPane(), ChartTabView.class);
        waitFor(() -> view.getBarCount() == expected.size() ? Boolean.TRUE : null);
        double[] last = view.getBars().get(expected.size() - 1);
        assertEquals(expected.get(expected.size() - 1).close, last[4], 1e-9);
        assertEquals(expected.get(0).open, view.getBars().get(0)[1], 1e-9);
        assertEquals("MSFT", view.getContract().getSymbol());
    }

    static <T> T find(Container c, Class<T> type) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) {
                return type.cast(k);
            }
            T t = k instanceof Container ? find((Container) k, type) : null;
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    static JButton button(Container c, String text) {
        for (Component k : c.getComponents()) {
            if (k instanceof JButton && text.equals(((JButton) k).getText())) {
                return (JButton) k;
            }
            JButton b = k instanceof Container ? button((Container) k, text) : null;
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    static JMenuItem item(JMenu menu, String text) {
        for (int i = 0; i < menu.getItemCount(); i++) {
            JMenuItem item = menu.getItem(i);
            if (item != null && text.equals(item.getText())) {
                return item;
            }
        }
        return null;
    }

    static JMenuItem itemStartingWith(JMenu menu, String text) {
        for (int i = 0; i < menu.getItemCount(); i++) {
            JMenuItem item = menu.getItem(i);
            if (item != null && item.getText() != null && item.getText().startsWith(text)) {
                return item;
            }
        }
        return null;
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
}
