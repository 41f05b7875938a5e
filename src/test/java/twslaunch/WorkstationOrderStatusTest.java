/*
 * Runs two sessions one after another against the same local TradingServer. The first session logs
 * in as demo, opens the blotter through the File menu's Advanced Order item, and transmits a limit
 * AAPL order that stays working and a market AAPL order that fills. The test then ends the
 * session, builds and shows a new `WorkstationLoginFrame`, and logs in again. It checks that the
 * new blotter lists the earlier fill at the data file's ask for 50 shares. `MarketData` is loaded
 * from its example file before the server starts, so the test and the server price from the same
 * data. The finally block ends the session, closes the server and reinstalls the previous
 * `ClientContext` even when an assertion fails.
 */
package twslaunch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JButton;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import belvalio.IniFile;

import feature.blotter.BlotterActions;
import feature.blotter.BlotterModel;

import jclient.ClientContext;
import jclient.MainWindow;
import jclient.Order;
import jclient.OrderRow;
import jclient.login.LoginSetup;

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
 * The blotter of a new session asks the server for the day's orders and executions: after a
 * re-login against the same stand-in server, the fill of an order placed in the session before
 * shows again among the blotter's trades.
 */
class WorkstationOrderStatusTest {

    /**
     * Holds the accounts file and the jts.ini that points the login at the server's port.
     */
    @TempDir
    static Path settingsDir;

    @Test
    void fillsOfAnEarlierSessionShowInTheBlotterAfterLoggingInAgain() throws Exception {
        ClientContext previous = ClientContext.hasInstance() ? ClientContext.getInstance() : null;
        Path accounts = settingsDir.resolve("accounts");
        Files.writeString(accounts, "demo:demo123\n");
        // Loaded before the server starts so the quote read below matches the data the server
        // uses.
        MarketData.use(MarketData.load(Paths.get(MarketData.EXAMPLE)));
        TradingServer server = TradingServer.start(0, Accounts.load(accounts));
        try {
            Files.writeString(settingsDir.resolve("jts.ini"), "[Logon]\nServer=127.0.0.1:" + server.getPort() + "\n");
            SecuritySetup.init();
            WorkstationClient.initialize(new String[] { settingsDir.toString() });
            logIn(waitFor(() -> findWindow(WorkstationLoginFrame.class)));

            BlotterModel blotter = openBlotter();
            // The ticket entry part of the blotter, found in its component tree, receives both
            // orders.
            BlotterActions entry = waitFor(() -> find(blotter, BlotterActions.class));
            // The first STK listing of AAPL in the data file. Its ask sets the limit below and the
            // expected fill price.
            MarketData.Quote quote = MarketData.get().find("AAPL", "STK").get(0).getQuote();
            // A limit below the ask keeps working; a market order fills at the ask.
            transmit(entry, "AAPL", "BUY", "100", String.valueOf(Math.floor(quote.ask / 2)));
            // The market order is sent only after the limit order shows as working.
            waitFor(() -> workingOrder(blotter));
            transmit(entry, "AAPL", "BUY", "50", "");
            waitFor(() -> fill(blotter));

            // The session ends; a new one logs in to the same server.
            endSession();
            // `endSession` disposed every window, the login frame included. A fresh frame is
            // therefore built from the ini at `IniFile`'s default path, with a login request from
            // `LoginSetup`.
            SwingUtilities.invokeAndWait(() -> {
                IniFile ini = new IniFile();
                ini.load(IniFile.getDefaultPath(), false);
                WorkstationLoginFrame frame = new WorkstationLoginFrame(WorkstationClient.TITLE, LoginSetup.createLoginRequest(ini, new Properties()));
                frame.pack();
                frame.setVisible(true);
            });
            logIn(waitFor(() -> findWindow(WorkstationLoginFrame.class)));

            BlotterModel again = openBlotter();
            DataRow fill = waitFor(() -> fill(again));
            // Price and quantity identify the market order's fill: it filled at the ask for 50,
            // while the limit order for 100 never filled.
            assertEquals(quote.ask, fill.getPrice(), 1e-9);
            assertEquals(50, fill.getQuantity().doubleValue(), 1e-9);
        } finally {
            // Runs on failure too. If the second session never opened, this closes whatever
            // context is current.
            endSession();
            server.close();
            ClientContext.install(previous);
        }
    }

    private static void logIn(WorkstationLoginFrame login) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            login.getActiveLoginFields().setUserName("demo");
            login.getPasswordField().setText("demo123");
            login.getLoginButton().doClick();
        });
        waitFor(() -> {
            MainWindow w = ClientContext.getInstance().getMainFrame();
            return w != null && w.isShowing() ? w : null;
        });
    }

    private static void endSession() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
        ClientContext.getInstance().close(true);
    }

    private static BlotterModel openBlotter() throws Exception {
        JMenu file = ClientContext.getInstance().getMainFrame().getJMenuBar().getMenu(0);
        // The item is matched by prefix. If none matches, `itemStartingWith` returns null and the
        // click throws.
        SwingUtilities.invokeAndWait(() -> itemStartingWith(file, "Advanced Order").doClick());
        return waitFor(() -> {
            // The blotter tab is looked up by class, and its selected tab is cast to
            // `BlotterModel`. The wait repeats while the tab does not exist yet.
            ActivatableContainer w = ClientContext.getInstance().getTabManager().findTab(BlotterModel.class);
            return w == null ? null : (BlotterModel) w.getSelectedTab();
        });
    }

    /** The working AAPL order in the blotter's Orders section, or null. */
    private static Order workingOrder(BlotterModel blotter) {
        JTable orders = blotter.panel().getOrdersView().getTable();
        for (int i = 0; i < orders.getRowCount(); i++) {
            // The view row is converted to a model row so sorting or filtering of the table does
            // not pick the wrong order.
            OrderRow row = ((BaseRowTable) orders.getModel()).getRow(orders.convertRowIndexToModel(i));
            Order o = row == null ? null : row.getOrder();
            // An AAPL order in SUBMITTED status is taken as the one still working.
            if (o != null && "AAPL".equals(o.getSymbol()) && o.getStatus() == Order.Status.SUBMITTED) {
                return o;
            }
        }
        return null;
    }

    /** The AAPL fill among the blotter's trades, or null. */
    private static DataRow fill(BlotterModel blotter) {
        ExecTableModel2 trades = (ExecTableModel2) blotter.panel().getSelectionView().getTable().getModel();
        for (PortfolioRow row : trades.getRows()) {
            // Returns the first AAPL row found in the trades table's rows.
            if (row.getItem() != null && "AAPL".equals(row.getItem().getSymbol())) {
                return row.getItem();
            }
        }
        return null;
    }

    /** Types the ticket into the blotter's create-ticket row and presses Transmit. */
    private static void transmit(BlotterActions entry, String symbol, String action, String quantity, String limit) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            JTable row = find(entry, JTable.class);
            // Row 0 of the ticket table takes symbol, action, quantity and limit in columns 0 to
            // 3. An empty limit is what makes the second order a market order.
            row.setValueAt(symbol, 0, 0);
            row.setValueAt(action, 0, 1);
            row.setValueAt(quantity, 0, 2);
            row.setValueAt(limit, 0, 3);
            button(entry, Tags.TRANSMIT.getText()).doClick();
        });
    }

    private static <T> T find(Container c, Class<T> type) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) {
                return type.cast(k);
            }
            // Searches depth-first, checking each child itself before its descendants, and returns
            // the first match.
            T t = k instanceof Container ? find((Container) k, type) : null;
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    private static JButton button(Container c, String text) {
        for (Component k : c.getComponents()) {
            if (k instanceof JButton && text.equals(((JButton) k).getText())) {
                return (JButton) k;
            }
            // Recurses into containers, so the button is found at any depth. The first button
            // whose text matches exactly is returned.
            JButton b = k instanceof Container ? button((Container) k, text) : null;
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    /**
     * `getItem` returns null for entries that are not menu items, such as separators, so those are
     * skipped with the null-text items.
     */
    private static JMenuItem itemStartingWith(JMenu menu, String text) {
        for (int i = 0; i < menu.getItemCount(); i++) {
            JMenuItem item = menu.getItem(i);
            if (item != null && item.getText() != null && item.getText().startsWith(text)) {
                return item;
            }
        }
        return null;
    }

    private static <T extends Window> T findWindow(Class<T> type) {
        for (Window w : Window.getWindows()) {
            if (type.isInstance(w) && w.isShowing()) {
                return type.cast(w);
            }
        }
        return null;
    }

    /** Polls on the event thread until the value is there; fails after 20 s. */
    private static <T> T waitFor(Callable<T> probe) throws Exception {
        AtomicReference<T> found = new AtomicReference<>();
        // Each probe runs on the event thread, with at most 200 tries 100 ms apart. A non-null
        // value ends the loop early.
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
