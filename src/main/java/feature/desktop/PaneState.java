package feature.desktop;

/**
 * Keeps the pane's tab layout showing which frame is the selected one.
 */
final class PaneState implements BotAction {
    final DesktopPane pane;

    PaneState(DesktopPane pane) {
        this.pane = pane;
    }

    @Override
    public void frameSelected(DesktopFrame frame) {
        pane.refreshTabLayout();
    }

    @Override
    public void onDismissed(DesktopFrame frame) {
        pane.refreshTabLayout();
    }
}
