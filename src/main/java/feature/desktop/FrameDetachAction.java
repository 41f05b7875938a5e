package feature.desktop;

/**
 * Before the pane moves to another window, each frame stops being the active one of the old
 * window.
 */
final class FrameDetachAction implements FrameAction {
    final DesktopPane pane;

    FrameDetachAction(DesktopPane pane) {
        this.pane = pane;
    }

    @Override
    public void configure(DesktopFrame frame) {
        frame.setActive(false);
        frame.setOverlapped(false);
    }
}
