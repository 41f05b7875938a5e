/*
 * Starts a local TradingServer on a free port with one demo account and points the workstation at
 * it through jts.ini in a temporary settings directory. It logs in once for the whole class
 * through the login window, then checks the main window's menus, toolbar, pages and the tool
 * windows its File menu opens. The PER_CLASS lifecycle lets the @BeforeAll and @AfterAll methods
 * be instance methods, so every test shares server, main and previous. Swing state is read only
 * inside invokeAndWait or waitFor's event-thread polling. Teardown disposes every window, closes
 * the client context and the server, and reinstalls the context that was there before.
 */
package twslaunch;

import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.io.TempDir;

import jclient.ClientContext;
import jclient.MainWindow;
import jclient.action.ui2menu.FileMenu;
import jclient.action.ui2menu.PageEditMenu;

import jtoolbar.JtsToolbar;

import standin.server.Accounts;
import standin.server.TradingServer;

import twslaunch.security.SecuritySetup;

/**
 * The workstation's start against the stand-in server: the login window logs in and the main
 * window opens with its menus and toolbar; the jobs the main window's menus open are run from it.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class WorkstationClientTest {

    /**
     * Static so the single class-wide login can use it. It holds the accounts file and jts.ini.
     */
    @TempDir
    static Path settingsDir;

    private TradingServer server;
    private ClientContext previous;
    private MainWindow main;

    @BeforeAll
    void logIn() throws Exception {
        // Null when no context was installed yet; close reinstalls this value either way.
        previous = ClientContext.hasInstance() ? ClientContext.getInstance() : null;
        Path accounts = settingsDir.resolve("accounts");
        // One user:password line. The same pair is typed into the login window below.
        Files.writeString(accounts, "demo:demo123\n");
        // Port 0 lets the server take any free port, which is then read back with getPort for
        // jts.ini.
        server = TradingServer.start(0, Accounts.load(accounts));
        Files.writeString(settingsDir.resolve("jts.ini"), "[Logon]\nServer=127.0.0.1:" + server.getPort() + "\n");

        SecuritySetup.init();
        WorkstationClient.initialize(new String[] { settingsDir.toString() });
        // Polls until a login frame is showing, then fills it in and clicks Login on the event
        // thread.
        WorkstationLoginFrame login = waitFor(() -> find(WorkstationLoginFrame.class));
        SwingUtilities.invokeAndWait(() -> {
            login.getActiveLoginFields().setUserName("demo");
            login.getPasswordField().setText("demo123");
            login.getLoginButton().doClick();
        });
        // Login counts as done only when the context's main frame exists and is showing; until
        // then the probe returns null and polling goes on.
        main = waitFor(() -> {
            MainWindow w = ClientContext.getInstance().getMainFrame();
            return w != null && w.isShowing() ? w : null;
        });
    }

    @AfterAll
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Disposes every window in the JVM, including those the tests opened, before the
            // context and the server are closed.
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
        ClientContext.getInstance().close(true);
        server.close();
        ClientContext.install(previous);
    }

    @Test
    void loginOpensTheMainWindowWithItsMenusAndToolbar() throws Exception {
        assertTrue(find(WorkstationLoginFrame.class) == null, "login window closed");
        JMenuBar bar = main.getJMenuBar();
        assertTrue(bar.getMenu(0) instanceof FileMenu, "file menu");
        assertTrue(bar.getMenu(1) instanceof PageEditMenu, "page edit menu");
        assertNotNull(item(bar.getMenu(0), "Settings"));
        JtsToolbar toolbar = main.getToolbar();
        assertNotNull(toolbar, "toolbar");
        assertTrue(toolbar.getComponentCount() > 0, "toolbar buttons");
        // A non-null fix session is taken as proof that logon reached the server.
        assertTrue(ClientContext.getInstance().getFixSession() != null, "logged on");
    }

    @Test
    void fileSettingsOpensTheSettingsDialog() throws Exception {
        SwingUtilities.invokeAndWait(() -> item(main.getJMenuBar().getMenu(0), "Settings").doClick());
        // isOpen is turned into TRUE or null, because a FALSE would be non-null and would end
        // waitFor at once.
        assertTrue(waitFor(() -> ClientContext.getInstance().getSettingsDialog().isOpen() ? Boolean.TRUE : null));
    }

    @Test
    void fileAdvancedOrderOpensTheBlotter() throws Exception {
        JMenu file = main.getJMenuBar().getMenu(0);
        // Matched by prefix, because the item's full text continues after "Advanced Order".
        SwingUtilities.invokeAndWait(() -> itemStartingWith(file, "Advanced Order").doClick());
        // Polls until the tab manager has a window holding a BlotterModel tab.
        trader.tab.ActivatableContainer window = waitFor(() -> ClientContext.getInstance().getTabManager().findTab(feature.blotter.BlotterModel.class));
        assertTrue(window.isShowing(), "blotter window showing");
    }

    @Test
    void fileNewChartOpensAChartWindow() throws Exception {
        JMenu file = main.getJMenuBar().getMenu(0);
        SwingUtilities.invokeAndWait(() -> item(file, "New Chart").doClick());
        assertNotNull(waitFor(() -> find(cybezo.ChartFrame.class)));
    }

    @Test
    void theFactoryFindsTheToolWindowsItsComponentRegistryMade() throws Exception {
        trader.common.factory.ApplicationFactory factory = ClientContext.getInstance().getFactory();
        // the order entry, option chain and page frame managers, and the portfolio's market data
        // manager, are made by the registry (ApplicationFactory2) and kept as the factory's windows
        for (String name : new String[] { "OrderEntry", "OptionChain", "MainFrame", "MarketData" }) {
            // Each name must resolve through the factory. The name doubles as the failure message.
            assertNotNull(factory.findByName(name), name);
        }
    }

    @Test
    void theMainWindowShowsItsMainPage() throws Exception {
        // a first start (no saved layout): the factory's restore gives the main desktop its main page
        SwingUtilities.invokeAndWait(() -> {
            assertTrue(feature.desktop.Desktops.find(feature.desktop.DesktopType.MAIN) == main, "main desktop");
            feature.tabs.TabbedDesktopPanel pages = main.getTabController().getDesktopPanel();
            // The first page tab must be titled "Main", be the tab manager's main desktop, and be
            // started.
            assertTrue(pages.getTabCount() > 0 && "Main".equals(pages.getTabTitle(0)), "main page tab");
            assertTrue(main.getTabManager().getMainDesktop() == pages.getTabAt(0), "main page");
            assertTrue(main.getTabManager().getMainDesktop().isStarted(), "main page started");
            assertTrue(main.getTabPanel().asComponent().isShowing(), "selected page shown");
        });
        // the main page shows the session's market data page
        jclient.BlotterComponent monitor = ClientContext.getInstance().pageManager().blotterFor(null, false);
        assertNotNull(monitor, "market data page");
        // The market data page may be placed after the window shows, so the test polls until its
        // component sits inside the main desktop.
        assertTrue(waitFor(() -> javax.swing.SwingUtilities.isDescendingFrom(monitor.getComponent(),
                main.getTabManager().getMainDesktop()) ? Boolean.TRUE : null), "on the main page");
    }

    @Test
    void aToolbarButtonOpensItsPageOnTheDesktop() throws Exception {
        // The button's text is used next to look up the page it opens.
        javax.swing.AbstractButton button = waitFor(() -> firstButton(main.getToolbar()));
        String text = button.getText();
        SwingUtilities.invokeAndWait(button::doClick);
        // The page is polled until findTabPanel knows it, then it must be the current tab panel
        // and showing.
        feature.tabs.TabHost page = waitFor(() -> main.findTabPanel(text));
        SwingUtilities.invokeAndWait(() -> assertTrue(main.getTabPanel() == page && page.asComponent().isShowing(), "page shown"));
    }

    /**
     * Depth-first in component order: a button child is returned at once, and a container child is
     * searched before the next sibling, so the first button in the tree wins.
     */
    static javax.swing.AbstractButton firstButton(java.awt.Container c) {
        for (java.awt.Component k : c.getComponents()) {
            javax.swing.AbstractButton b = k instanceof javax.swing.AbstractButton ? (javax.swing.AbstractButton) k
                    : k instanceof java.awt.Container ? firstButton((java.awt.Container) k) : null;
            if (b != null) {
                return b;
            }
        }
        return null;
    }

    /**
     * Null items, such as separators, and items without text are skipped. The first item whose
     * text starts with the prefix is returned, or null.
     */
    static JMenuItem itemStartingWith(JMenu menu, String text) {
        for (int i = 0; i < menu.getItemCount(); i++) {
            JMenuItem item = menu.getItem(i);
            if (item != null && item.getText() != null && item.getText().startsWith(text)) {
                return item;
            }
        }
        return null;
    }

    /** The item of the menu with the text, the menu built as when it opens. */
    static JMenuItem item(JMenu menu, String text) {
        for (int i = 0; i < menu.getItemCount(); i++) {
            JMenuItem item = menu.getItem(i);
            if (item != null && text.equals(item.getText())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Returns the first showing window of the type in Window.getWindows order; hidden or disposed
     * ones are ignored.
     */
    static <T extends Window> T find(Class<T> type) {
        for (Window w : Window.getWindows()) {
            if (type.isInstance(w) && w.isShowing()) {
                return type.cast(w);
            }
        }
        return null;
    }

    /** Polls on the event thread until the value is there; fails after 20 s. */
    static <T> T waitFor(Callable<T> probe) throws Exception {
        // Up to 200 tries with a 100 ms sleep after each miss. Only null means "not yet", so any
        // non-null value, even Boolean.FALSE, ends the wait. An exception from the probe is
        // wrapped in IllegalStateException, and invokeAndWait passes it on as an
        // InvocationTargetException.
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
