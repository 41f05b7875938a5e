package feature.desktop;

import java.awt.Window;

import feature.messages.MessageState;

/**
 * The state a desktop message is shown with: the manager that shows it, the desktop host it is
 * about and, for show and hide requests, the window that was asked for.
 */
class DesktopMessageState implements MessageState {

    private final DesktopManager manager;

    private final DesktopHost host;

    private final Window window;

    DesktopMessageState(DesktopManager manager, DesktopHost host) {
        this(manager, host, null);
    }

    DesktopMessageState(DesktopManager manager, DesktopHost host, Window window) {
        this.manager = manager;
        this.host = host;
        this.window = window;
    }

    DesktopManager getManager() {
        return manager;
    }

    DesktopHost getHost() {
        return host;
    }

    /** The window the request was for; the host's own window when none was given. */
    Window getWindow() {
        return window != null ? window : host.getFrameHolder().getWindow();
    }
}
