/*
 * Runs the workstation's login window against a local TradingServer that `start()` launches on a
 * free port, with two accounts written to a temporary file. `start()` writes a jts.ini whose
 * [Logon] Server entry points at that port, then initializes security and `WorkstationClient`, and
 * waits for the login frame. The class runs as one instance for all tests, so the server and the
 * running client are shared and each test must hand the next one a showing login frame. `close()`
 * disposes every window, closes the session and reinstalls the `ClientContext` that was there
 * before. Window lookup, menu-item lookup and polling come from `WorkstationClientTest`'s `find`,
 * `item` and `waitFor`.
 */
package twslaunch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotSame;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static twslaunch.WorkstationClientTest.find;
import static twslaunch.WorkstationClientTest.item;
import static twslaunch.WorkstationClientTest.waitFor;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JLabel;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.io.TempDir;

import jclient.ClientContext;
import jclient.MainWindow;

import standin.server.Accounts;
import standin.server.TradingServer;

import twslaunch.security.SecuritySetup;

/**
 * The workstation's login window against the stand-in server: a refusal is shown in it, and
 * File > Logout brings it back for a new login. Each test starts and ends with it showing.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class WorkstationLoginTest {

    /**
     * One directory for the whole class. It holds the accounts file and jts.ini, and its path is
     * the single argument given to `WorkstationClient.initialize`.
     */
    @TempDir
    static Path settingsDir;

    private TradingServer server;
    /**
     * The context installed before this class ran, or null. `close()` puts it back so later test
     * classes find what they started with.
     */
    private ClientContext previous;

    @BeforeAll
    void start() throws Exception {
        // The `hasInstance` check means `getInstance` is only called when a context exists.
        previous = ClientContext.hasInstance() ? ClientContext.getInstance() : null;
        Path accounts = settingsDir.resolve("accounts");
        // One user:password pair per line: demo is used by the logout test, and trader by both
        // tests.
        Files.writeString(accounts, "demo:demo123\ntrader:tr4de\n");
        // Port 0 lets the server pick a free port, and `getPort()` reads back the one it chose.
        server = TradingServer.start(0, Accounts.load(accounts));
        Files.writeString(settingsDir.resolve("jts.ini"), "[Logon]\nServer=127.0.0.1:" + server.getPort() + "\n");
        SecuritySetup.init();
        WorkstationClient.initialize(new String[] { settingsDir.toString() });
        // The login frame appears after `initialize` returns, so setup waits until it can be
        // found.
        waitFor(() -> find(WorkstationLoginFrame.class));
    }

    @AfterAll
    void close() throws Exception {
        // Windows are disposed on the event thread before the context is closed, so no window of
        // the session outlives it.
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
    void aRefusedLoginShowsTheServersReasonInTheWindow() throws Exception {
        WorkstationLoginFrame login = waitFor(() -> find(WorkstationLoginFrame.class));
        // a wrong password, then an empty one
        String[][] attempts = { { "tr4dx", "Invalid user name or password" }, { "", "Password missing for user trader" } };
        // Each attempt pairs a password with the exact message expected. The same frame is reused
        // because a refused login leaves it open.
        for (String[] attempt : attempts) {
            logIn(login, "trader", attempt[0]);
            JLabel message = (JLabel) login.getMessagePanel().getComponent(0);
            // The wait needs both conditions: the label may be showing with an older text before
            // the server's reason arrives.
            waitFor(() -> message.isShowing() && attempt[1].equals(message.getText()) ? Boolean.TRUE : null);
            SwingUtilities.invokeAndWait(() -> {
                // the window was fitted again: the reason is seen in full, not cut off by the form
                java.awt.Rectangle seen = message.getVisibleRect();
                // A visible rectangle at least as large as the preferred size means no part of the
                // text is clipped by the frame.
                assertTrue(seen.width >= message.getPreferredSize().width && seen.height >= message.getPreferredSize().height, "message seen in full");
                assertEquals("", new String(login.getPasswordField().getPassword()), "password emptied");
                assertTrue(login.getLoginButton().isEnabled(), "ready for another try");
            });
        }
    }

    @Test
    void fileLogoutBringsTheLoginWindowBackForANewLogin() throws Exception {
        MainWindow first = logInToMainWindow("demo", "demo123");
        // Menu 0 of the main window's bar is taken as the File menu that holds Logout.
        SwingUtilities.invokeAndWait(() -> item(first.getJMenuBar().getMenu(0), "Logout").doClick());
        waitFor(() -> find(WorkstationLoginFrame.class));
        // Both checks are needed: the window must be disposed, and its frame context must be
        // closed.
        SwingUtilities.invokeAndWait(() -> assertTrue(!first.isDisplayable() && first.getFrameContext().isClosed(), "session ended, main window closed"));

        // another user logs in from it: a new session with its own main window
        MainWindow second = logInToMainWindow("trader", "tr4de");
        assertNotSame(first, second);
        assertTrue(find(WorkstationLoginFrame.class) == null, "login window closed");
        // as the first: its main page, which shows the new session's market data page
        SwingUtilities.invokeAndWait(() -> assertEquals("Main", second.getTabController().getDesktopPanel().getTabTitle(0)));
        // The second session's market data page. The wait below passes only once that page is
        // placed inside the main desktop.
        jclient.BlotterComponent monitor = second.getFrameContext().pageManager().blotterFor(null, false);
        waitFor(() -> SwingUtilities.isDescendingFrom(monitor.getComponent(), second.getTabManager().getMainDesktop()) ? Boolean.TRUE : null);
        // Logging out again leaves the login window showing, as the next test expects.
        SwingUtilities.invokeAndWait(() -> item(second.getJMenuBar().getMenu(0), "Logout").doClick());
        waitFor(() -> find(WorkstationLoginFrame.class));
    }

    /**
     * The context current before the login is captured so that the wait accepts only a showing
     * main window of a newer context. Otherwise the previous session's window could satisfy it.
     */
    private static MainWindow logInToMainWindow(String user, String password) throws Exception {
        ClientContext before = ClientContext.getInstance();
        logIn(waitFor(() -> find(WorkstationLoginFrame.class)), user, password);
        return waitFor(() -> {
            MainWindow w = ClientContext.getInstance().getMainFrame();
            return ClientContext.getInstance() != before && w != null && w.isShowing() ? w : null;
        });
    }

    /**
     * Field edits and the click run together on the event thread. `doClick` fires the login action
     * there, so no other event is handled between them.
     */
    private static void logIn(WorkstationLoginFrame login, String user, String password) throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            login.getActiveLoginFields().setUserName(user);
            login.getPasswordField().setText(password);
            login.getLoginButton().doClick();
        });
    }
}
