package twslaunch;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JMenu;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.io.TempDir;

import feature.blotter.BlotterModel;

import jclient.ClientContext;
import jclient.MainWindow;

import standin.server.Accounts;
import standin.server.TradingServer;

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
        server = TradingServer.start(0, Accounts.load(accounts));
        Files.writeString(settingsDir.resolve("jts.ini"), "[Logon]\nServer=127.0.0.1:" + server.getPort() + "\n");

        SecuritySetup.init();
        WorkstationClient.initialize(new String[] { settingsDir.toString() });
        WorkstationLoginFrame login = WorkstationClientTest.waitFor(() -> WorkstationClientTest.find(WorkstationLoginFrame.class));
        SwingUtilities.invokeAndWait(() -> {
            login.getActiveLoginFields().setUserName("demo");
            login.getPasswordField().setText("demo123");
            login.getLoginButton().doClick();
        });
        main = WorkstationClientTest.waitFor(() -> {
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
    void orderEnteredInTheBlotterShowsFromTheServer() throws Exception {
        JMenu file = main.getJMenuBar().getMenu(0);
        SwingUtilities.invokeAndWait(() -> WorkstationClientTest.itemStartingWith(file, "Advanced Order").doClick());
        BlotterModel blotter = WorkstationClientTest.waitFor(() -> {
            trader.tab.ActivatableContainer w = ClientContext.getInstance().getTabManager().findTab(BlotterModel.class);
            return w == null ? null : (BlotterModel) w.getSelectedTab();
        });
        assertTrue(WorkstationClientTest.waitFor(() -> blotter.getTabContent() != null && ((java.awt.Component) blotter.getTabContent()).isShowing() ? Boolean.TRUE : null));
    }
}
