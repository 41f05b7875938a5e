/*
 * Checks two GatewayFrame settings against files in a temporary folder. One is the automatic
 * encryption check box, whose state is saved and read back by a later frame. The other is the
 * TrustedIPs list from jts.ini. Before each test the Settings folder and the gateway's ServiceHub
 * are swapped for fresh ones, and both are put back afterwards so other tests see the old state.
 */
package calrelor;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import belvalio.Settings;
import twslaunch.belvalio.EncryptionSettings;

/** The gateway window's settings kept in the settings file: the automatic encryption switch and the trusted addresses. */
class GatewayFrameSettingsTest {

    @TempDir
    Path settingsDir;

    private String savedDir;
    private ServiceHub savedHub;

    @BeforeEach
    void useSettingsDir() throws Exception {
        java.lang.reflect.Field dir = Settings.class.getDeclaredField("s_directory");
        dir.setAccessible(true);
        savedDir = (String) dir.get(null); // null: the default folder
        Settings.setDirectory(settingsDir.toString());
        savedHub = GatewayAdapter.getServiceHub();
        GatewayAdapter.setSettings(new ServiceHub());
    }

    @AfterEach
    void restore() {
        GatewayAdapter.setSettings(savedHub);
        Settings.setDirectory(savedDir);
    }

    private static GatewayFrame shown() throws Exception {
        GatewayFrame frame = new GatewayFrame(null);
        SwingUtilities.invokeAndWait(frame::showWindow);
        SwingUtilities.invokeAndWait(() -> { }); // the menu item is set up after the window
        return frame;
    }

    /** The window's "automatic encryption" menu item. */
    private static javax.swing.JCheckBoxMenuItem encryptionItem(GatewayFrame frame) {
        javax.swing.JMenuBar bar = frame.getRootPane().getJMenuBar();
        for (int m = 0; m < bar.getMenuCount(); m++) {
            javax.swing.JMenu menu = bar.getMenu(m);
            // The null check skips menu bar slots that hold no menu; the first check box item
            // found is taken as the encryption switch, so any check box placed before it would be
            // returned instead.
            for (int i = 0; menu != null && i < menu.getItemCount(); i++) {
                if (menu.getItem(i) instanceof javax.swing.JCheckBoxMenuItem) {
                    return (javax.swing.JCheckBoxMenuItem) menu.getItem(i);
                }
            }
        }
        throw new AssertionError("no encryption item");
    }

    @Test
    void theEncryptionSwitchIsSavedAndReadBackByTheNextWindow() throws Exception {
        GatewayFrame first = shown();
        // With an empty settings folder the switch starts off.
        assertFalse(first.isAutoEncryption());
        SwingUtilities.invokeAndWait(() -> encryptionItem(first).doClick());
        assertTrue(first.isAutoEncryption());
        // A new EncryptionSettings reads the file, so this shows the click saved the state rather
        // than only changing the frame.
        assertTrue(new EncryptionSettings().isAutoEncryption(), "saved in the settings file");
        SwingUtilities.invokeAndWait(first::dispose);

        // A second frame, built after the first is disposed, must show the saved state in both its
        // flag and its check box.
        GatewayFrame second = shown();
        assertTrue(second.isAutoEncryption());
        assertTrue(encryptionItem(second).isSelected());
        SwingUtilities.invokeAndWait(() -> encryptionItem(second).doClick());
        assertFalse(new EncryptionSettings().isAutoEncryption(), "switching it off is saved too");
        SwingUtilities.invokeAndWait(second::dispose);
    }

    @Test
    void onlyValidAddressesOfTheSettingsAreTrusted() throws Exception {
        // The malformed entry sits between two addresses, so the test shows it is rejected without
        // losing the address that follows it.
        Files.write(settingsDir.resolve("jts.ini"),
                "[CalreLor]\nTrustedIPs=10.1.2.3,nonsense,10.1.2.4\n".getBytes(StandardCharsets.ISO_8859_1));
        GatewayFrame frame = new GatewayFrame(null);
        assertTrue(frame.isTrustedIp("10.1.2.3"));
        assertTrue(frame.isTrustedIp("10.1.2.4"));
        assertFalse(frame.isTrustedIp("nonsense"));
        assertFalse(frame.isTrustedIp("10.9.9.9"));
        SwingUtilities.invokeAndWait(frame::dispose);
    }
}
