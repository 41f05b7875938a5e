package feature.desktop;

/**
 * After the pane moved to another window, each frame (and its docked window) belongs to the new
 * host.
 */
final class FrameHostChangeAction implements FrameAction {
    final DesktopPane pane;
    final DesktopHost host;

    FrameHostChangeAction(DesktopPane pane, DesktopHost host) {
        this.pane = pane;
        this.host = host;
    }

    @Override
    public void configure(DesktopFrame frame) {
        frame.setHost(host);
    }
}
