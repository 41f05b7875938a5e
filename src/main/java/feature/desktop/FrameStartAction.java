package feature.desktop;

/**
 * When the pane starts, each frame that is not minimized is shown, and the selected one is shown
 * as the active one.
 */
final class FrameStartAction implements FrameAction {
    final DesktopPane pane;

    FrameStartAction(DesktopPane pane) {
        this.pane = pane;
    }

    @Override
    public void configure(DesktopFrame frame) {
        if (!frame.isIcon()) {
            // Showing raises the frame; it goes back to its place in the restored stacking order.
            int z = pane.getComponentZOrder(frame);
            frame.setVisible(true);
            pane.setComponentZOrder(frame, z);
        }
        frame.setActive(frame.isSelected());
    }
}
