/*
 * Logs in as the other workstation test does, but first loads the example market data file, so the
 * server answers quotes, fills and chart history from it. Tests open the blotter from the File
 * menu, type tickets into its create-ticket row through transmit, and read orders and fills back
 * from the Orders and Trades tables. Another test feeds a symbol to a new chart and compares the
 * bars it shows with the data file. Cells are read through their renderers so assertions compare
 * the text shown on screen. Component helpers search depth-first, and every wait polls on the
 * event thread through waitFor.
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
import java.nio.file.Paths;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import javax.swing.JButton;
import javax.swing.JLabel;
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

import belvalio.OrderDefault;

import jclient.ClientContext;
import jclient.MainWindow;
import jclient.Order;
import jclient.OrderRow;

import jtable.row.BaseRowTable;

import standin.server.Accounts;
import standin.server.MarketData;
import standin.server.TradingServer;

import trader.common.tag.Tags;
import trader.order.confirm.ConfirmContainer;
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
        // Installed before the server starts, so the server and the tests' expected values come
        // from the same MarketData.get().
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
    void ordersOnTwoContractsShowInOrdersAndTheirFillInTrades() throws Exception {
        JMenu file = main.getJMenuBar().getMenu(0);
        SwingUtilities.invokeAndWait(() -> itemStartingWith(file, "Advanced Order").doClick());
        // Polls until the tab manager has a window holding a BlotterModel tab, then takes that
        // window's selected tab as the blotter.
        BlotterModel blotter = waitFor(() -> {
            ActivatableContainer w = ClientContext.getInstance().getTabManager().findTab(BlotterModel.class);
            return w == null ? null : (BlotterModel) w.getSelectedTab();
        });
        // The BlotterActions component holds the create-ticket row, the Transmit button and the
        // status label used below.
        BlotterActions entry = waitFor(() -> find(blotter, BlotterActions.class));
        JTable orders = blotter.panel().getOrdersView().getTable();
        // The quote of the first STK listing for each symbol supplies the ask used for limits and
        // for the expected fill price.
        MarketData.Quote aapl = MarketData.get().find("AAPL", "STK").get(0).getQuote();
        MarketData.Quote msft = MarketData.get().find("MSFT", "STK").get(0).getQuote();
        // What the orders' reports set off on the event thread runs without failing.
        List<Throwable> failures = new CopyOnWriteArrayList<>();
        // The previous default handler is kept. The new one records each uncaught throwable and
        // then forwards it, and it is swapped back after the waits so the final assertion can
        // require an empty list.
        Thread.UncaughtExceptionHandler logged = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler((t, e) -> {
            failures.add(e);
            logged.uncaughtException(t, e);
        });

        // A limit below the ask: the server acknowledges the order and it keeps working.
        transmit(entry, "AAPL", "BUY", "100", String.valueOf(Math.floor(aapl.ask / 2)));
        waitFor(() -> shown(orders, "AAPL", "100", Order.Status.SUBMITTED) ? true : null);

        // A market order on a second contract: the server fills it at the ask; both orders show.
        transmit(entry, "MSFT", "BUY", "1", "");
        // Both rows are checked in one probe, so the wait ends only when the filled MSFT order and
        // the still-working AAPL order show together.
        waitFor(() -> shown(orders, "MSFT", "1", Order.Status.FILLED) && shown(orders, "AAPL", "100", Order.Status.SUBMITTED) ? true : null);

        // The fill shows in Trades: side, filled quantity, contract, fill price and time.
        JTable trades = blotter.panel().getSelectionView().getTable();
        // Scans the Trades table for the MSFT row and returns its Action, Quantity, Price and Time
        // texts, or null to keep polling.
        List<String> fill = waitFor(() -> {
            for (int i = 0; i < trades.getRowCount(); i++) {
                if ("MSFT".equals(text(trades, i, "Description"))) {
                    return List.of(text(trades, i, "Action"), text(trades, i, "Quantity"), text(trades, i, "Price"), text(trades, i, "Time"));
                }
            }
            return null;
        });
        assertEquals(List.of("Buy", "1"), fill.subList(0, 2));
        // The fill price must equal the MSFT ask within 1e-9.
        assertEquals(msft.ask, Double.parseDouble(fill.get(2)), 1e-9);
        // The time is rendered either as hh:mm:ss or as eight digits.
        assertTrue(fill.get(3).matches("\\d\\d:\\d\\d:\\d\\d|\\d{8}"), fill.get(3));
        Thread.setDefaultUncaughtExceptionHandler(logged);
        assertEquals(List.of(), failures);
    }

    @Test
    void blotterOrderAboveTheSizePrecautionIsAskedAndNeverSentWhenCancelled() throws Exception {
        JMenu file = main.getJMenuBar().getMenu(0);
        SwingUtilities.invokeAndWait(() -> itemStartingWith(file, "Advanced Order").doClick());
        BlotterModel blotter = waitFor(() -> {
            ActivatableContainer w = ClientContext.getInstance().getTabManager().findTab(BlotterModel.class);
            return w == null ? null : (BlotterModel) w.getSelectedTab();
        });
        BlotterActions entry = waitFor(() -> find(blotter, BlotterActions.class));
        JTable orders = blotter.panel().getOrdersView().getTable();
        String limit = String.valueOf(Math.floor(MarketData.get().find("AAPL", "STK").get(0).getQuote().ask / 2));
        // The preset's size limit is shared with other tests in the class, so the old value is
        // saved and put back in the finally block.
        OrderDefault preset = ClientContext.getInstance().getSettings().orderDefaults().find("STK", null, "AAPL", null).getPreset();
        double sizeLimit = preset.getSizeLimit();
        // With a limit of 5, the 10-share ticket is above the precaution and the 3-share one is
        // within it.
        preset.setSizeLimit(5);
        try {
            // Above the size precaution: Transmit asks first; cancelled, the order does not go out.
            transmit(entry, "AAPL", "BUY", "10", limit);
            // Transmit is expected to open a confirm window first. Pressing Cancel there must
            // leave the status label reading "Not transmitted".
            ConfirmContainer confirm = waitFor(() -> findWindow(ConfirmContainer.class));
            SwingUtilities.invokeAndWait(() -> button(confirm, "Cancel").doClick());
            waitFor(() -> "Not transmitted".equals(find(entry, JLabel.class).getText()) ? true : null);

            // Within it, the next order goes out without asking; the server answers in turn, so the
            // cancelled one would show by now had it been sent.
            transmit(entry, "AAPL", "BUY", "3", limit);
            waitFor(() -> shown(orders, "AAPL", "3", Order.Status.SUBMITTED) ? true : null);
            // Across every status except NEW, no 10-share AAPL row may show. A NEW row is
            // tolerated.
            for (Order.Status status : Order.Status.values()) {
                assertTrue(status == Order.Status.NEW || !shown(orders, "AAPL", "10", status), status.toString());
            }
        } finally {
            preset.setSizeLimit(sizeLimit);
        }
    }

    /** Whether the Orders table shows an order row of the contract with side Buy, the size and the state. */
    private static boolean shown(JTable orders, String symbol, String quantity, Order.Status status) {
        // The view row is mapped to the model with convertRowIndexToModel, so the right order is
        // read even if the table is sorted. The other columns are read from view row i.
        for (int i = 0; i < orders.getRowCount(); i++) {
            OrderRow row = ((BaseRowTable) orders.getModel()).getRow(orders.convertRowIndexToModel(i));
            if (row != null && row.getOrder() != null && row.getOrder().getStatus() == status && symbol.equals(text(orders, i, "Contract"))
                    && "Buy".equals(text(orders, i, "Action")) && quantity.equals(text(orders, i, "Quantity"))) {
                return true;
            }
        }
        return false;
    }

    /** The text the table renders in the row's cell of the first column whose name starts with the name. */
    private static String text(JTable table, int row, String column) {
        // Columns are matched by name prefix. A JLabel renderer gives its displayed text, any
        // other renderer falls back to the cell value as a string, and no matching column gives
        // null.
        for (int c = 0; c < table.getColumnCount(); c++) {
            if (table.getColumnName(c).startsWith(column)) {
                Component cell = table.prepareRenderer(table.getCellRenderer(row, c), row, c);
                return cell instanceof JLabel ? ((JLabel) cell).getText() : String.valueOf(table.getValueAt(row, c));
            }
        }
        return null;
    }

    /** Types the ticket into the blotter's create-ticket row and presses Transmit. */
    private static void transmit(BlotterActions entry, String symbol, String action, String quantity, String limit) throws Exception {
        // The create-ticket row is the first JTable under entry. Its row 0 takes symbol, action,
        // quantity and limit in columns 0 to 3, and Transmit is found by the tag's text.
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
            // The first text field in the chart's content pane takes the symbol. postActionEvent
            // fires its action listeners as Enter would.
            JTextField symbol = find(frame.getContentPane(), JTextField.class);
            symbol.setText("MSFT");
            symbol.postActionEvent();
        });

        // The chart asks for a year of daily bars; the server answers with the data file's bars.
        List<MarketData.Bar> all = MarketData.get().find("MSFT", "STK").get(0).getBars();
        // The cut-off keeps the newest bar's date with its four-digit year prefix lowered by one.
        // Bars after it by string comparison form the expected year, which orders correctly only
        // while dates are fixed-width and start with the year.
        String newest = all.get(all.size() - 1).date;
        String yearBefore = String.valueOf(Integer.parseInt(newest.substring(0, 4)) - 1) + newest.substring(4);
        List<MarketData.Bar> expected = all.stream().filter(b -> b.date.compareTo(yearBefore) > 0).collect(Collectors.toList());
        ChartTabView view = find(frame.getContentPane(), ChartTabView.class);
        // The chart is polled until it holds exactly as many bars as expected. Then its first open
        // (index 1) and last close (index 4) are compared with the file.
        waitFor(() -> view.getBarCount() == expected.size() ? Boolean.TRUE : null);
        double[] last = view.getBars().get(expected.size() - 1);
        assertEquals(expected.get(expected.size() - 1).close, last[4], 1e-9);
        assertEquals(expected.get(0).open, view.getBars().get(0)[1], 1e-9);
        assertEquals("MSFT", view.getContract().getSymbol());
    }

    /**
     * Depth-first: each child is tested before its own children are searched, so the first match
     * in component order is returned, or null.
     */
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

    /**
     * Same depth-first search, matching a JButton whose text equals the given text exactly.
     */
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

    /**
     * Returns the first showing window of the type in Window.getWindows order, or null.
     */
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
        // Up to 200 tries with a 100 ms sleep after each miss. Only null keeps the wait going,
        // which is why the probes map false to null. A probe exception is wrapped and passed on by
        // invokeAndWait.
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
