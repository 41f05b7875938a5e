package feature.desktop;

/**
 * Suspends or resumes every frame of the pane, e.g. while its tab is hidden.
 */
final class FrameSuspendAction implements FrameAction {
    final DesktopPane pane;
    final boolean suspended;

    FrameSuspendAction(DesktopPane pane, boolean suspended) {
        this.pane = pane;
        this.suspended = suspended;
    }

    @Override
    public void configure(DesktopFrame frame) {
        frame.setSuspended(suspended);
    }
}
