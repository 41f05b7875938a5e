package feature.mainwin;

import java.util.concurrent.atomic.AtomicBoolean;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import jclient.ClientContext;

/**
 * Brings the main window up to date after the shown page changed. Requests made while one is
 * pending are merged into it, and the work runs on the event thread.
 */
public final class MainWindowUpdater {
    private static final MainWindowUpdater INSTANCE = new MainWindowUpdater();

    private final AtomicBoolean pending = new AtomicBoolean();

    private MainWindowUpdater() {
    }

    public static MainWindowUpdater getInstance() {
        return INSTANCE;
    }

    /** Lays out and repaints the main window once the current events are handled. */
    public void update() {
        if (this.pending.compareAndSet(false, true)) {
            SwingUtilities.invokeLater(this::run);
        }
    }

    private void run() {
        this.pending.set(false);
        JFrame frame = ClientContext.mainWindow();
        if (frame != null) {
            frame.getRootPane().revalidate();
            frame.repaint();
        }
    }
}
