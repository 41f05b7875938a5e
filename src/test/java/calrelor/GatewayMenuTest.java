/*
 * One test walks the menus in order, and each step relies on the state the previous one left. It
 * ends by closing the gateway and starting it again over the same temporary folder, to read back a
 * saved setting. Menu items are found by their text after the menu is selected and deselected, and
 * clicks run on the event thread. Every effect is confirmed by polling the status panel's label
 * texts at fixed indexes, the server's session set, or the files in the settings folder.
 */
package calrelor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Window;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import feature.configure.panels.generic.ConfigurationPanel;

import standin.server.Accounts;
import standin.server.TradingServer;

/**
 * The status window's menus after a login to the stand-in server: Gateway stops and starts market
 * data, the whole gateway and restarts it, each shown in the window and done on the server
 * connection; Configure opens the settings dialog, whose OK saves the settings that the next start
 * reads back; File toggles automatic encryption in the settings file; Help shows About.
 */
class GatewayMenuTest {

    /**
     * The same folder serves both gateway starts in the test, which is how the second start sees
     * what the first one saved.
     */
    @TempDir
    Path settingsDir;

    private TradingServer server;

    @AfterEach
    void tearDown() throws Exception {
        GatewayTestSupport.closeGateway();
        if (server != null) {
            server.close();
        }
    }

    @Test
    void menusDriveTheConnectionsAndSettings() throws Exception {
        server = TradingServer.start(0, new Accounts().add("demo", "demo123"));
        server.setVerbose(false);
        GatewayLoginFrame login = GatewayTestSupport.startGateway(settingsDir, server.getPort());
        GatewayTestSupport.submitApiLogin(login, "demo", "demo123");
        GatewayFrame frame = GatewayAdapter.getFrame();
        awaitFarms(frame, "ON");
        assertEquals(List.of("Start", "Restart", "Stop", "Start Market Data", "Stop Market Data", "Configure"), items(frame, "Gateway"));

        click(frame, "Gateway", "Stop Market Data");
        awaitFarms(frame, "OFF");
        // Stopping market data must leave the server with no session at all; starting it again
        // brings back exactly one.
        GatewayTestSupport.await(() -> server.getSessions().isEmpty(), "market data session ended on the server");

        click(frame, "Gateway", "Start Market Data");
        awaitFarms(frame, "ON");
        assertEquals(1, server.getSessions().size());

        click(frame, "Gateway", "Stop");
        awaitFarms(frame, "OFF");
        GatewayTestSupport.await(() -> server.getSessions().isEmpty(), "gateway stopped on the server");
        // Once stopped, the Gateway menu offers three items instead of six.
        assertEquals(List.of("Start", "Stop", "Configure"), items(frame, "Gateway"), "only Start is offered once stopped");

        click(frame, "Gateway", "Start");
        awaitFarms(frame, "ON");
        // Restart must replace the session with a different object, compared by identity, while
        // the count stays at one.
        Object before = server.getSessions().iterator().next();
        click(frame, "Gateway", "Restart");
        GatewayTestSupport.await(() -> server.getSessions().size() == 1 && server.getSessions().iterator().next() != before,
                "a new session after the restart");
        awaitFarms(frame, "ON");

        click(frame, "Gateway", "Configure");
        GatewayTestSupport.await(() -> showing("Configuration") != null, "settings dialog open");
        JTextField instruction = blotterInstruction();
        // The text is set and OK is pressed on the event thread; the dialog is found again by its
        // title for each step.
        SwingUtilities.invokeAndWait(() -> instruction.setText("ACCEPT AS REVISED"));
        SwingUtilities.invokeAndWait(() -> button(showing("Configuration"), "Ok").doClick());
        GatewayTestSupport.await(() -> showing("Configuration") == null, "settings dialog closed by OK");
        assertTrue(Files.isRegularFile(settingsDir.resolve(belvalio.Settings.SETTINGS_FILE)), "settings saved in the settings folder");

        boolean encryption = frame.isAutoEncryption();
        click(frame, "File", "Automatic Encryption");
        GatewayTestSupport.await(() -> frame.isAutoEncryption() != encryption, "automatic encryption toggled");
        // Read as ISO-8859-1, the charset GatewayTestSupport wrote jts.ini in. The toggled flag
        // must appear as AutoEncryption= followed by the negation of the value read before the
        // click.
        String ini = new String(Files.readAllBytes(settingsDir.resolve("jts.ini")), StandardCharsets.ISO_8859_1);
        assertTrue(ini.contains("AutoEncryption=" + !encryption), ini);

        // Clicked with invokeLater, so the test thread does not wait on the click's handler while
        // the About dialog is up; it polls for the dialog instead.
        SwingUtilities.invokeLater(() -> item(frame, "Help", "About Gateway").doClick());
        GatewayTestSupport.await(() -> showing("About Gateway") != null, "about shown");
        // Takes the first JOptionPane inside the dialog; its message must begin with the
        // application title.
        JOptionPane about = (JOptionPane) find(showing("About Gateway"), JOptionPane.class);
        assertTrue(about.getMessage().toString().startsWith(GWClient.getAppTitle()), about.getMessage().toString());
        assertTrue(item(frame, "File", "Exit").isEnabled(), "Exit is offered once logged in");
        assertFalse(login.isShowing());

        // The next start reads back the settings the dialog's OK saved in the settings folder.
        GatewayTestSupport.closeGateway();
        GatewayTestSupport.submitApiLogin(GatewayTestSupport.startGateway(settingsDir, server.getPort()), "demo", "demo123");
        GatewayFrame next = GatewayAdapter.getFrame();
        awaitFarms(next, "ON");
        click(next, "Gateway", "Configure");
        GatewayTestSupport.await(() -> showing("Configuration") != null, "settings dialog open after the restart");
        assertEquals("ACCEPT AS REVISED", blotterInstruction().getText());
    }

    /** The first accept instruction field of the settings dialog's Blotter page, chosen in its tree. */
    private static JTextField blotterInstruction() throws Exception {
        JDialog dialog = showing("Configuration");
        JTree tree = (JTree) find(dialog, JTree.class);
        // Selects each tree row whose last path component reads Blotter, so if several match, the
        // last one wins. Only rows currently visible in the tree are counted.
        SwingUtilities.invokeAndWait(() -> {
            for (int row = 0; row < tree.getRowCount(); row++) {
                if ("Blotter".equals(tree.getPathForRow(row).getLastPathComponent().toString())) {
                    tree.setSelectionRow(row);
                }
            }
        });
        // Returns the first JTextField, searched depth-first, in the page the dialog shows for the
        // selected row.
        ConfigurationPanel panel = (ConfigurationPanel) find(dialog, ConfigurationPanel.class);
        return (JTextField) find(panel.getCurrentPanel(), JTextField.class);
    }

    /**
     * Same depth-first search as in the log view test: the first JButton with equal text in
     * component order, or null, which makes a caller's doClick throw.
     */
    private static JButton button(java.awt.Container c, String text) {
        for (Component k : c.getComponents()) {
            if (k instanceof JButton && text.equals(((JButton) k).getText())) {
                return (JButton) k;
            }
            if (k instanceof java.awt.Container) {
                JButton b = button((java.awt.Container) k, text);
                if (b != null) {
                    return b;
                }
            }
        }
        return null;
    }

    private static void awaitFarms(GatewayFrame frame, String state) throws Exception {
        GatewayTestSupport.await(() -> {
            List<String> texts = GatewayTestSupport.labelTexts(frame.getStatusPanel());
            // Labels 10 and 13, in layout order, are taken as the two data farm lines, and a
            // prefix match lets a text such as ON: usfarm count as ON. If the panel holds fewer
            // than 14 labels, get throws inside the event-thread check, and the wait ends at once
            // instead of retrying.
            return texts.get(10).startsWith(state) && texts.get(13).startsWith(state);
        }, "data farms " + state);
    }

    /** The texts of the menu's items, laid out as when the menu opens. */
    private static List<String> items(GatewayFrame frame, String menuText) throws Exception {
        List<String> texts = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> {
            for (Component c : open(frame, menuText).getMenuComponents()) {
                if (c instanceof JMenuItem) {
                    texts.add(((JMenuItem) c).getText());
                }
            }
        });
        return texts;
    }

    private static void click(GatewayFrame frame, String menuText, String itemText) throws Exception {
        SwingUtilities.invokeAndWait(() -> item(frame, menuText, itemText).doClick());
    }

    /**
     * Fails the test with the item and menu names when no item matches, instead of returning null.
     */
    private static JMenuItem item(GatewayFrame frame, String menuText, String itemText) {
        for (Component c : open(frame, menuText).getMenuComponents()) {
            if (c instanceof JMenuItem && itemText.equals(((JMenuItem) c).getText())) {
                return (JMenuItem) c;
            }
        }
        throw new AssertionError(itemText + " not in " + menuText);
    }

    /** The menu, its items laid out as when it opens. */
    private static JMenu open(GatewayFrame frame, String menuText) {
        for (int i = 0; i < frame.getJMenuBar().getMenuCount(); i++) {
            JMenu menu = frame.getJMenuBar().getMenu(i);
            if (menuText.equals(menu.getText())) {
                // setSelected(true) notifies the menu's MenuListeners of the selection, where a
                // menu can build its items for the current state. setSelected(false) drops the
                // selection right after.
                menu.setSelected(true);
                menu.setSelected(false);
                return menu;
            }
        }
        throw new AssertionError("no menu " + menuText);
    }

    /**
     * Returns the first showing JDialog with exactly this title, or null; callers poll for null to
     * tell that a dialog has closed.
     */
    private static JDialog showing(String title) {
        for (Window w : Window.getWindows()) {
            if (w instanceof JDialog && w.isShowing() && title.equals(((JDialog) w).getTitle())) {
                return (JDialog) w;
            }
        }
        return null;
    }

    /**
     * Searches depth-first and returns the first descendant of the given type in component order,
     * or null. The container itself is not tested.
     */
    private static Component find(java.awt.Container c, Class<?> type) {
        for (Component k : c.getComponents()) {
            if (type.isInstance(k)) {
                return k;
            }
            if (k instanceof java.awt.Container) {
                Component f = find((java.awt.Container) k, type);
                if (f != null) {
                    return f;
                }
            }
        }
        return null;
    }
}
