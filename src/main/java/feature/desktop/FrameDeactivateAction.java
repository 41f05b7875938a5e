package feature.desktop;

/**
 * When the pane's window stops being active, no frame is shown as active.
 */
final class FrameDeactivateAction implements FrameAction {
    final DesktopPane pane;

    FrameDeactivateAction(DesktopPane pane) {
        this.pane = pane;
    }

    @Override
    public void configure(DesktopFrame frame) {
        frame.setActive(false);
    }
}
