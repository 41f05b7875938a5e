package jclient.autohelp;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javafx.application.Platform;
import javafx.embed.swing.JFXPanel;

/**
 * The Swing panel the auto-help page's JavaFX scene is shown in. When the dialog closes the
 * scene is let go on the JavaFX thread, so the web view's page goes with it.
 */
class AutoHelpFxPanel extends JFXPanel {

    private static final long serialVersionUID = 1L;

    AutoHelpFxPanel(JavaFxWebPanel owner) {
        owner.addWindowListener(new WindowAdapter() {
            @Override
            public void windowClosed(WindowEvent e) {
                Platform.runLater(() -> setScene(null));
            }
        });
    }
}
