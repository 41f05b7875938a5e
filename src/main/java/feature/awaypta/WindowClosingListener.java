package feature.awaypta;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * Releases the window's order, execution and font listeners once it is closed.
 */
final class WindowClosingListener extends WindowAdapter {

    final AwayPtaWindow window;

    WindowClosingListener(AwayPtaWindow window) {
        this.window = window;
    }

    @Override
    public void windowClosed(WindowEvent e) {
        window.releaseResources();
    }
}
