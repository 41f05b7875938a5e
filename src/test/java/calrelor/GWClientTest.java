/*
 * Starts the gateway as its main entry would: security is set up first, and the temporary folder
 * is the only argument. The test then polls the open windows until a login frame is showing. It
 * checks the frame's title against GWClient.getAppTitle, looks for a Log In button among all
 * nested components, and expects launcher.log to have been written into that folder.
 */
package calrelor;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import twslaunch.security.SecuritySetup;

/** The gateway's start brings up its login window, with texts from the language resources. */
class GWClientTest {

    @TempDir
    Path settingsDir;

    @Test
    void initializeShowsTheLoginWindow() throws Exception {
        // As main does: security is set up first, then the start runs.
        SecuritySetup.init();
        GWClient.initialize(new String[] { settingsDir.toString() });

        AtomicReference<GatewayLoginFrame> frame = new AtomicReference<>();
        // Polls every 100 ms for up to 100 rounds, about ten seconds in all; each window scan runs
        // on the event thread, where the Swing components are read.
        for (int i = 0; i < 100 && frame.get() == null; i++) {
            Thread.sleep(100);
            SwingUtilities.invokeAndWait(() -> {
                for (Window w : Window.getWindows()) {
                    if (w instanceof GatewayLoginFrame && w.isShowing()) {
                        frame.set((GatewayLoginFrame) w);
                    }
                }
            });
        }
        assertNotNull(frame.get(), "login window showing");
        assertEquals(GWClient.getAppTitle(), frame.get().getTitle());
        List<String> buttons = new ArrayList<>();
        SwingUtilities.invokeAndWait(() -> collectButtons(frame.get(), buttons));
        assertTrue(buttons.contains("Log In"), buttons.toString());
        assertTrue(new File(settingsDir.toFile(), "launcher.log").isFile());
        SwingUtilities.invokeAndWait(() -> frame.get().dispose());
    }

    /**
     * Walks the component tree depth first, so buttons inside nested containers are found too;
     * texts are added in visiting order.
     */
    private static void collectButtons(Container c, List<String> texts) {
        for (Component k : c.getComponents()) {
            if (k instanceof AbstractButton) {
                texts.add(((AbstractButton) k).getText());
            }
            if (k instanceof Container) {
                collectButtons((Container) k, texts);
            }
        }
    }
}
