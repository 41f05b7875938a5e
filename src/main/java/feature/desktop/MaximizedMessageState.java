package feature.desktop;

/**
 * The state the message about a maximized desktop window is shown with: the desktop host whose
 * window is maximized.
 */
class MaximizedMessageState extends DesktopMessageState {

    MaximizedMessageState(DesktopManager manager, DesktopHost host) {
        super(manager, host);
    }
}
