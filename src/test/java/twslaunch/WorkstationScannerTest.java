package twslaunch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.io.TempDir;

import jclient.ClientContext;
import jclient.MainWindow;
import jclient.OrderRow;

import scanner.FixRequestEntry;
import scanner.Location;
import scanner.ScanType;
import scanner.ScannerStateHolder;
import scanner.ScannerTab2;
import scanner.ScannerWindows;

import standin.server.Accounts;
import standin.server.MarketData;
import standin.server.TradingServer;

import twslaunch.security.SecuritySetup;

/**
 * A market scanner of the workstation against the stand-in server: it loads the scanner
 * parameters the server makes from its data file, sends a top % gainers scan, and shows a row
 * for each contract the server ranks.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class WorkstationScannerTest {

    @TempDir
    static Path settingsDir;

    private TradingServer server;
    private ClientContext previous;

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
        WorkstationLoginFrame login = WorkstationClientTest.waitFor(() -> WorkstationClientTest.find(WorkstationLoginFrame.class));
        SwingUtilities.invokeAndWait(() -> {
            login.getActiveLoginFields().setUserName("demo");
            login.getPasswordField().setText("demo123");
            login.getLoginButton().doClick();
        });
        WorkstationClientTest.waitFor(() -> {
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
    void aTopGainersScanShowsTheContractsTheServerRanks() throws Exception {
        SwingUtilities.invokeAndWait(() -> new ScannerWindows().open(null));
        ScannerTab2 tab = (ScannerTab2) WorkstationClientTest.waitFor(
                () -> ClientContext.getInstance().getTabManager().findTab(t -> t instanceof ScannerTab2));
        ScannerStateHolder holder = tab.getStateHolder();
        // the parameters come from the server: the data file's stocks, their exchanges, the scans
        WorkstationClientTest.waitFor(() -> {
            if (!holder.hasParameters()) {
                holder.loadParameters();
            }
            return holder.hasParameters() ? Boolean.TRUE : null;
        });
        SwingUtilities.invokeAndWait(() -> {
            scanner.Instrument stocks = (scanner.Instrument) holder.getParameters().getInstruments().get(0);
            holder.setInstrument(stocks);
            holder.setScanType(holder.getParameters().getScanTypeList().findByCode("TOP_PERC_GAIN"));
            ((Location) holder.getParameters().getLocationTree().get(0)).setSelected(true);
            tab.applyState(holder.getContent());
            tab.getSecondaryButton().doClick();
        });
        // IBM (+2.07 %) and MSFT (+2.00 %) rose since the previous close in the data file; AAPL fell
        List<Integer> conids = WorkstationClientTest.waitFor(() -> {
            OrderRow[] rows = tab.getScannerModel().getRowArray();
            if (rows.length == 0) {
                return null;
            }
            List<Integer> ids = new ArrayList<>();
            for (OrderRow row : rows) {
                ids.add(((FixRequestEntry) row).getScanContract().getContractIdAsInt());
            }
            return ids;
        });
        assertEquals(List.of(8314, 272093), conids);
        assertTrue(tab.getStateHolder().isRunning());
    }
}
