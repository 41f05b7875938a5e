package feature.desktop;

/**
 * Closes each frame of a pane that is being destroyed. Discarded frames dispose their window
 * too, so nothing of them is kept; otherwise the frame closes as the user would close it.
 */
final class FrameCloseAction implements FrameAction {
    final DesktopPane pane;
    final boolean discard;

    FrameCloseAction(DesktopPane pane, boolean discard) {
        this.pane = pane;
        this.discard = discard;
    }

    @Override
    public void configure(DesktopFrame frame) {
        DockableWindow window = frame.getDockable();
        if (discard && window != null) {
            window.dispose();
        } else {
            frame.close(false);
        }
    }
}
