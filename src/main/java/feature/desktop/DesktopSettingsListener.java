package feature.desktop;

/**
 * Keeps a desktop pane in step with its desktop's settings: a shown desktop lays its frames out
 * again, and a lock change refreshes the tab layout and the frame decorations.
 */
final class DesktopSettingsListener implements JournalEditorListener {
    final DesktopPane pane;

    DesktopSettingsListener(DesktopPane pane) {
        this.pane = pane;
    }

    @Override
    public void onStateChanged(boolean visible) {
        if (visible) {
            DesktopPane.scheduleRelayoutOf(pane);
        }
    }

    @Override
    public void lockChanged(boolean locked) {
        pane.refreshTabLayout();
        pane.revalidate();
        pane.repaint();
    }
}
