package jclient;

import javax.swing.SwingUtilities;

import twslaunch.feature.welcome.WelcomeDialog;
import twslaunch.feature.welcome.WelcomeSupport;

/** The window shown while the application starts: the welcome dialog, while it is open. */
public class StartupWindow {

    /** Hides the open welcome dialog, on the event thread; nothing when none is open. */
    public void hideWindow() {
        WelcomeDialog dialog = WelcomeSupport.getDialog();
        if (dialog == null) {
            return;
        }
        if (SwingUtilities.isEventDispatchThread()) {
            dialog.setVisible(false);
        } else {
            SwingUtilities.invokeLater(() -> dialog.setVisible(false));
        }
    }
}
