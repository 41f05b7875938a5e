/*
 * Opens the workstation's tool windows against a local trading server loaded with the example
 * data: a market scanner, the option chain of a scanned contract, and the account window. logIn
 * starts the server once for the class, writes jts.ini with its port, and logs in through the
 * login window. close disposes every window, closes the context and puts the earlier one back. The
 * static helpers waitFor, find and findWindow poll and search the Swing tree, and
 * WorkstationToolbarTest imports them.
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
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.io.TempDir;

import feature.optionchain.ShowOptionChainAction;
import feature.optionchain.ui.OptionChainContext;

import jclient.ClientContext;
import jclient.MainWindow;
import jclient.OrderRow;

import scanner.Location;
import scanner.ScannerStateHolder;
import scanner.ScannerTab2;
import scanner.ScannerWindows;

import standin.server.Accounts;
import standin.server.MarketData;
import standin.server.TradingServer;

import trader.tab.ActivatableContainer;
import trader.tab.Tab;

import twslaunch.security.SecuritySetup;

/**
 * The workstation's tool windows against the stand-in server, which answers from its example data
 * file: a market scanner, the option chain of a scanned contract, the account window.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class WorkstationToolWindowsTest {

    @TempDir
    static Path settingsDir;

    /**
     * Started once in logIn on port 0, closed in close.
     */
    private TradingServer server;
    /**
     * The context installed before this class, or null. close installs it again.
     */
    private ClientContext previous;

    @BeforeAll
    void logIn() throws Exception {
        previous = ClientContext.hasInstance() ? ClientContext.getInstance() : null;
        Path accounts = settingsDir.resolve("accounts");
        Files.writeString(accounts, "demo:demo123\n");
        MarketData.use(MarketData.load(Paths.get(MarketData.EXAMPLE)));
        server = TradingServer.start(0, Accounts.load(accounts));
        server.setVerbose(false);
        // The client reads the server address from this file, so it is written with the port the
        // server actually opened.
        Files.writeString(settingsDir.resolve("jts.ini"), "[Logon]\nServer=127.0.0.1:" + server.getPort() + "\n");
        SecuritySetup.init();
        WorkstationClient.initialize(new String[] { settingsDir.toString() });
        WorkstationLoginFrame login = waitFor(() -> findWindow(WorkstationLoginFrame.class));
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

    /**
     * Opens a market scanner as its menu item does, waits for the parameters the server makes
     * from its data file, and runs the scan of the code over the stocks of every exchange.
     */
    private static ScannerTab2 scan(String scanCode) throws Exception {
        List<Tab> before = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            // The scanner tabs open before the call are copied, so the tab this call opens is the
            // one not in the list. Earlier tests' scanners stay open.
            for (Tab t : ClientContext.getInstance().getTabManager().getTabs(ScannerTab2.class)) {
                before.add(t);
            }
            new ScannerWindows().open(null);
        });
        ScannerTab2 tab = (ScannerTab2) waitFor(() -> ClientContext.getInstance().getTabManager()
                .findTab(t -> t instanceof ScannerTab2 && !before.contains(t)));
        ScannerStateHolder holder = tab.getStateHolder();
        waitFor(() -> {
            // The parameters come from the server. Loading is asked for again on each poll until
            // they arrive.
            if (!holder.hasParameters()) {
                holder.loadParameters();
            }
            return holder.hasParameters() ? Boolean.TRUE : null;
        });
        SwingUtilities.invokeAndWait(() -> {
            // The first instrument, the scan type with the given code and the first location are
            // chosen, then the holder's content is applied to the tab before Scan is clicked.
            holder.setInstrument((scanner.Instrument) holder.getParameters().getInstruments().get(0));
            holder.setScanType(holder.getParameters().getScanTypeList().findByCode(scanCode));
            ((Location) holder.getParameters().getLocationTree().get(0)).setSelected(true);
            tab.applyState(holder.getContent());
            // the Scan button
            tab.getSecondaryButton().doClick();
        });
        return tab;
    }

    /** The contract ids of the scanner's result rows, once each row has its contract. */
    private static List<Integer> resultConids(ScannerTab2 tab) throws Exception {
        return waitFor(() -> {
            OrderRow[] rows = tab.getScannerModel().getRowArray();
            // An empty result means the scan has not answered yet, so null keeps waitFor polling.
            if (rows.length == 0) {
                return null;
            }
            List<Integer> ids = new ArrayList<>();
            for (OrderRow row : rows) {
                // A row without a contract, or with contract id 0, is not filled in yet, so the
                // whole list is retried rather than returned partly resolved.
                if (row.getContract() == null || row.getContract().getConid() == 0) {
                    return null;
                }
                ids.add(row.getContract().getConid());
            }
            return ids;
        });
    }

    @Test
    void aTopGainersScanShowsTheContractsTheServerRanks() throws Exception {
        ScannerTab2 tab = scan("TOP_PERC_GAIN");
        // IBM (+2.07 %) and MSFT (+2.00 %) rose since the previous close in the data file; AAPL fell
        assertEquals(List.of(8314, 272093), resultConids(tab));
        // The tab must be showing, not just registered with the tab manager.
        assertTrue(tab.isShowing(), "scanner window showing");
    }

    @Test
    void theOptionChainOfAScannedContractShowsItsExpiriesAndStrikes() throws Exception {
        ScannerTab2 tab = scan("TOP_PERC_GAIN");
        resultConids(tab);
        // MSFT's row selected, the option chain action run on the scanner's table
        SwingUtilities.invokeAndWait(() -> {
            // Row 1 is the second result, which is MSFT in the gainers order asserted above.
            tab.getScannerTable().getSelectionModel().setSelectionInterval(1, 1);
            try {
                new ShowOptionChainAction().perform(ClientContext.getInstance(), tab.getScannerTable());
            } catch (pelbetec.ActionException e) {
                // perform throws a checked exception, which a Runnable cannot throw, so it is
                // wrapped and rethrown unchecked.
                throw new IllegalStateException(e);
            }
        });
        JTable chain = waitFor(() -> {
            for (Window w : Window.getWindows()) {
                // Only a showing ActivatableContainer holding an OptionChainContext counts, and
                // its first JTable is accepted once it has rows.
                OptionChainContext panel = w instanceof ActivatableContainer && w.isShowing() ? find(w, OptionChainContext.class) : null;
                JTable table = panel == null ? null : find(panel, JTable.class);
                if (table != null && table.getRowCount() > 0) {
                    return table;
                }
            }
            return null;
        });
        // the server's chain of MSFT (last 389.50): the third Fridays of the three months after the
        // data file's last day, eleven strikes 10 apart around 390, calls and puts
        List<String> rows = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            for (int r = 0; r < chain.getRowCount(); r++) {
                rows.add(String.valueOf(chain.getValueAt(r, 0)));
            }
        });
        // Three expiries times eleven strikes times two rights gives 66. The strikes run from 390
        // − 50 = 340 to 390 + 50 = 440.
        assertEquals(66, rows.size());
        // Rows are ordered by expiry, then strike, with the call before the put. The first two
        // rows are the lowest strike of the first expiry, and the last row is the put at the
        // highest strike of the last expiry.
        assertEquals("MSFT Jan 15 '27 340 C", rows.get(0));
        assertEquals("MSFT Jan 15 '27 340 P", rows.get(1));
        assertEquals("MSFT Mar 19 '27 440 P", rows.get(65));
    }

    @Test
    void theAccountWindowShowsTheValuesTheServerComputesForTheAccount() throws Exception {
        ActivatableContainer[] window = new ActivatableContainer[1];
        // the factory's account windows (the account of the login: DUDEMO)
        SwingUtilities.invokeAndWait(() -> window[0] = ClientContext.getInstance().getFactory().getAccount().open());
        JTable table = waitFor(() -> {
            JTable t = window[0].isShowing() ? find(window[0], JTable.class) : null;
            // The table is returned only when it has rows and a value in its first row's value
            // column, so the server's numbers have arrived.
            return t != null && t.getRowCount() > 0 && t.getValueAt(0, 1) != null ? t : null;
        });
        List<String> rows = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            for (int r = 0; r < table.getRowCount(); r++) {
                rows.add(table.getValueAt(r, 0) + " " + table.getValueAt(r, 1));
            }
        });
        // a fresh account of the stand-in: its starting cash, no positions, no margin used
        assertEquals("AvailableFunds 100,000.00", rows.get(0));
        assertEquals("ExcessLiquidity 100,000.00", rows.get(1));
        // The buying power is four times the 100,000.00 of available funds. Rows 2 and 4 are not
        // checked.
        assertEquals("BuyingPower 400,000.00", rows.get(3));
        assertEquals("DayTradesRemaining Unlimited", rows.get(5));
    }

    /**
     * Returns the first showing window of the type in Window.getWindows() order, or null, which
     * makes it a waitFor probe.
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
        AtomicReference<T> found = new AtomicReference<>();
        // The probe is run at most 200 times with 100 ms sleeps in between, which is about 20 s. A
        // null answer means not yet, so the probe must return non-null to succeed.
        for (int i = 0; i < 200 && found.get() == null; i++) {
            SwingUtilities.invokeAndWait(() -> {
                try {
                    found.set(probe.call());
                } catch (Exception e) {
                    // A checked exception from the probe is wrapped here, and invokeAndWait then
                    // rethrows it wrapped again, so waitFor stops at the first exception instead
                    // of retrying.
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

    /** The first component of the type at or under the container. */
    static <T> T find(Container container, Class<T> type) {
        // The search is depth first. Each child is tested before its own children, so a match
        // higher in a branch wins over one nested inside it.
        for (Component c : container.getComponents()) {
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
