/*
 * Tests that a MainWindow built for a session restores a page saved in that session's window
 * settings. It saves a main window configuration holding one desktop page named Trading, then
 * builds the window on the Swing event thread, calls restoreLayout and looks the page up by its
 * tab name, disposing the window afterwards.
 */
package jclient;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.util.List;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

import belvalio.WindowConfiguration;
import feature.desktop.DesktopConfiguration;
import feature.desktop.Desktops;
import feature.mainwin.MainFrameDetector;

/** The session's main window and the pages it shows. */
class MainWindowTest {

    @Test
    void aNewStartRestoresThePagesSavedInTheSessionsSettings() throws Exception {
        ClientContext session = new ClientContext(null);
        WindowConfiguration saved = new WindowConfiguration(MainFrameDetector.MAIN_FRAME, "MainWindow");
        DesktopConfiguration page = new DesktopConfiguration();
        page.setName("Trading");
        page.setTabName("Trading");
        // The page goes into the saved configuration before that configuration is stored as the
        // session's main window.
        Desktops.applyDesktops(saved, List.of(page));
        session.getSettings().getWindowSettings().setMainWindow(saved);

        SwingUtilities.invokeAndWait(() -> {
            MainWindow window = new MainWindow(session, "main");
            try {
                window.restoreLayout();
                assertNotNull(window.findTabPanel("Trading"), "the saved page is shown again");
            } finally {
                // Disposed in finally, so the frame is released even when the assertion fails.
                window.dispose();
            }
        });
    }
}
