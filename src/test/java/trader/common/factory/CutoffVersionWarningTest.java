/*
 * Tests the logon check that warns when the running build is older than the configured cutoff,
 * reading the message of whatever option dialog it shows. The check runs on its own thread while
 * the test polls the event thread for a visible JOptionPane dialog. It records that dialog's
 * message and disposes it so the check can return. The cutoffVersion setting lives in the shared
 * application config, so it is saved when the instance is built and restored after each test.
 */
package trader.common.factory;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Window;

import javax.swing.JDialog;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;

import jclient.AppContext;
import jclient.ClientConfig;

/** At logon the user is told when this build is older than the server's cutoff build, the cutoff shown in tenths. */
class CutoffVersionWarningTest {

    private final ClientConfig config = AppContext.getInstance().getConfig();
    private final String cutoff = config.getText("cutoffVersion");

    @AfterEach
    void restore() {
        config.setText("cutoffVersion", cutoff);
    }

    /** Runs the check as the logon does, off the event thread; the message box it showed, closed again, or null. */
    private static String check(String cutoffVersion) throws Exception {
        AppContext.getInstance().getConfig().setText("cutoffVersion", cutoffVersion);
        Thread logon = new Thread(ApplicationFactory::checkCutoffVersion);
        logon.start();
        String shown = null;
        // Polls up to 100 times at 50 ms, about five seconds in all. It stops once a message is
        // found or once the check has finished without showing one.
        for (int i = 0; i < 100 && shown == null && logon.isAlive(); i++) {
            Thread.sleep(50);
            String[] text = new String[1];
            // The window lookup and dispose run on the event thread through invokeAndWait, and a
            // one-element array carries the message out of the lambda.
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof JDialog && w.isVisible() && ((JDialog) w).getContentPane().getComponent(0) instanceof JOptionPane) {
                        text[0] = String.valueOf(((JOptionPane) ((JDialog) w).getContentPane().getComponent(0)).getMessage());
                        w.dispose();
                    }
                }
            });
            shown = text[0];
        }
        logon.join(5000);
        // The check must have returned once its dialog was closed or never shown.
        assertFalse(logon.isAlive());
        return shown;
    }

    @Test
    void anOlderBuildIsWarnedWithTheCutoffInTenths() throws Exception {
        String shown = check("985");
        assertNotNull(shown, "a build older than the cutoff is warned about");
        // A cutoff of 985 is shown as 98.5.
        assertTrue(shown.contains("98.5"), shown);
    }

    @Test
    void noWarningAtTheCutoffOrWithoutANumber() throws Exception {
        // A cutoff of 0 and a non-numeric cutoff both end the check without a dialog, so check
        // returns null.
        assertNull(check("0"));
        assertNull(check("none"));
    }
}
