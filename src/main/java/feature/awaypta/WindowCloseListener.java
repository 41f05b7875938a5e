package feature.awaypta;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Forgets the manager's window once it is closed, so the next hotkey builds a new one.
 */
final class WindowCloseListener extends WindowAdapter {

    final AwayPtaManager manager;

    WindowCloseListener(AwayPtaManager manager) {
        this.manager = manager;
    }

    @Override
    public void windowClosed(WindowEvent e) {
        manager.clear();
    }
}
