package jclient;

import java.awt.GraphicsEnvironment;

import javax.swing.Timer;

import trader.workspace.predefined.MonitorConfiguration;

/**
 * Watches the screens while enabled: checks every few seconds whether screens were added, removed
 * or moved, and then detects them again so windows are placed on the screens there are.
 */
public class ScreenChangeMonitor {

    /** Time between two checks of the screens. */
    private static final int CHECK_DELAY_MS = 5000;

    private final Timer timer = new Timer(CHECK_DELAY_MS, e -> check());

    /** Starts or stops the periodic check; without screens there is nothing to watch. */
    public synchronized void setEnabled(boolean enabled) {
        if (enabled == timer.isRunning() || (enabled && GraphicsEnvironment.isHeadless())) {
            return;
        }
        if (enabled) {
            // the shared configuration must exist before it can be compared
            MonitorConfiguration.getInstance();
            timer.start();
        } else {
            timer.stop();
        }
    }

    public synchronized boolean isEnabled() {
        return timer.isRunning();
    }

    private static void check() {
        if (MonitorConfiguration.getInstance() != null) {
            MonitorConfiguration.refreshIfChanged();
        }
    }
}
