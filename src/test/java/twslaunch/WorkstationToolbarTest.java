/*
 * Tests the main window's toolbar through its right-click menu: adding and removing a separator
 * after the first button, and opening the settings dialog. logIn starts a local trading server,
 * logs in through the login window and finds the toolbar in the main frame. The tests use
 * WorkstationToolWindowsTest's polling and search helpers. Menus are opened by dispatching a
 * synthetic right-button press, and their entries are found by localized text.
 */
package twslaunch;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static twslaunch.WorkstationToolWindowsTest.find;
import static twslaunch.WorkstationToolWindowsTest.findWindow;
import static twslaunch.WorkstationToolWindowsTest.waitFor;

import java.awt.Component;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolBar;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.io.TempDir;

import jclient.ClientContext;
import jclient.MainWindow;

import ji18n.Language;

import jtoolbar.JtsToolbar;
import jtoolbar.ToolbarButton;

import standin.server.Accounts;
import standin.server.MarketData;
import standin.server.TradingServer;

import twslaunch.security.SecuritySetup;

/** The main window's toolbar as the session builds it: its context menu adds and removes separators and opens the settings. */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class WorkstationToolbarTest {

    @TempDir
    static Path settingsDir;

    private TradingServer server;
    private ClientContext previous;
    /**
     * The first JtsToolbar found under the main frame, shared by both tests.
     */
    private JtsToolbar toolbar;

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
        MainWindow frame = waitFor(() -> {
            MainWindow w = ClientContext.getInstance().getMainFrame();
            return w != null && w.isShowing() ? w : null;
        });
        // The toolbar is searched for only after the frame is showing, and the search is polled
        // because the toolbar may be added later.
        toolbar = waitFor(() -> find(frame, JtsToolbar.class));
    }

    @AfterAll
    void close() throws Exception {
        SwingUtilities.invokeAndWait(() -> {
            // Clearing the menu selection closes any popup a test left open before the windows are
            // disposed.
            MenuSelectionManager.defaultManager().clearSelectedPath();
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
        });
        ClientContext.getInstance().close(true);
        server.close();
        ClientContext.install(previous);
    }

    /** Right-clicks the component as the mouse would and returns the menu shown. */
    private static JPopupMenu rightClick(Component c) throws Exception {
        // The event is a right-button press at the component's centre with the popup-trigger flag
        // set, so a listener that checks isPopupTrigger on press shows its menu.
        SwingUtilities.invokeAndWait(() -> c.dispatchEvent(new MouseEvent(c, MouseEvent.MOUSE_PRESSED,
                System.currentTimeMillis(), InputEvent.BUTTON3_DOWN_MASK, c.getWidth() / 2, c.getHeight() / 2, 1, true, MouseEvent.BUTTON3)));
        return waitFor(() -> {
            MenuElement[] path = MenuSelectionManager.defaultManager().getSelectedPath();
            // The menu counts as open when the selection manager's path starts with a showing
            // JPopupMenu.
            return path.length > 0 && path[0] instanceof JPopupMenu && ((JPopupMenu) path[0]).isShowing() ? (JPopupMenu) path[0] : null;
        });
    }

    /** The texts of the entries the menu shows. */
    private static List<String> shown(JPopupMenu menu) {
        List<String> texts = new ArrayList<>();
        for (Component c : menu.getComponents()) {
            // Hidden items are left out, so an entry that does not apply at the clicked spot, such
            // as removing a separator, is not listed.
            if (c instanceof JMenuItem && c.isVisible()) {
                texts.add(((JMenuItem) c).getText());
            }
        }
        return texts;
    }

    /** The menu's shown entry with the text of the key. */
    private static JMenuItem entry(JPopupMenu menu, String key) {
        for (Component c : menu.getComponents()) {
            // Entries are compared by their text in the current language, looked up from the same
            // key the menu uses.
            if (c instanceof JMenuItem && c.isVisible() && Language.getText(key).equals(((JMenuItem) c).getText())) {
                return (JMenuItem) c;
            }
        }
        // The message lists the visible entries, which shows what the menu offered when the key is
        // missing.
        throw new AssertionError("no entry " + key + " in " + shown(menu));
    }

    @Test
    void aSeparatorAddedAfterAButtonIsInTheSettingUntilRemoved() throws Exception {
        // The number of items in the toolbar's setting before the change. The test must get back
        // to the same count.
        int count = toolbar.getItems().size();
        // the first button's own button, as the mouse finds it
        JPopupMenu menu = rightClick(((ToolbarButton) toolbar.getComponent(0)).getButton());
        // no separator under the mouse: nothing to remove
        assertEquals(List.of(Language.getText("Add_Separator"), Language.getText("configure_toolbar_Txt")), shown(menu));
        SwingUtilities.invokeAndWait(() -> entry(menu, "Add_Separator").doClick());

        // the setting holds the separator after the first item; the toolbar shows it between the first two buttons
        assertEquals(count + 1, toolbar.getItems().size());
        assertTrue(toolbar.getItems().getItem(1).isSeparator());
        Component separator = toolbar.getComponent(1);
        assertInstanceOf(JToolBar.Separator.class, separator);
        assertInstanceOf(ToolbarButton.class, toolbar.getComponent(2));

        JPopupMenu again = rightClick(separator);
        SwingUtilities.invokeAndWait(() -> entry(again, "Remove_Separator").doClick());
        assertEquals(count, toolbar.getItems().size());
        assertFalse(toolbar.getItems().getItem(1).isSeparator());
        // After removal, the toolbar's component count equals the number of items in the setting
        // again, so no separator component is left behind.
        assertEquals(count, toolbar.getComponentCount());
    }

    @Test
    void theConfigureEntryOpensTheSettingsDialog() throws Exception {
        // The first button's inner button is right-clicked, the same place the separator test
        // starts from.
        JPopupMenu menu = rightClick(((ToolbarButton) toolbar.getComponent(0)).getButton());
        SwingUtilities.invokeAndWait(() -> entry(menu, "configure_toolbar_Txt").doClick());
        // the settings dialog, made on first use, shows its tree
        JDialog dialog = waitFor(() -> {
            Component panel = ClientContext.getInstance().getSettingsDialog().getDialog();
            // getDialog gives a component inside the dialog, so its window ancestor is the dialog
            // to check once it is showing.
            return panel != null && panel.isShowing() ? (JDialog) SwingUtilities.getWindowAncestor(panel) : null;
        });
        // The title must be the localized text of the configuration tree's root key.
        assertEquals(Language.get(feature.configure.plugins.generic.ConfigTreeNode.CONFIGURATION), dialog.getTitle());
    }
}
