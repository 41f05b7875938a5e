package feature.desktop;

/**
 * When the pane's window becomes active, its selected frame is shown as the active one.
 */
final class FrameActivateAction implements FrameAction {
    final DesktopPane pane;

    FrameActivateAction(DesktopPane pane) {
        this.pane = pane;
    }

    @Override
    public void configure(DesktopFrame frame) {
        frame.setActive(frame.isSelected());
    }
}
