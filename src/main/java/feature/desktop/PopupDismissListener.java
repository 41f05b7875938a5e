package feature.desktop;

/**
 * Waits, while the free-layout hint is shown, for the user to lock the layout: then it stops
 * listening and offers the pane's tab menu again, which opens the tab now that it is allowed.
 */
final class PopupDismissListener implements JournalEditorListener {
    final DesktopPane pane;

    PopupDismissListener(DesktopPane pane) {
        this.pane = pane;
    }

    /** A hidden desktop takes the hint with it: the listener stops waiting. */
    @Override
    public void onStateChanged(boolean visible) {
        if (!visible) {
            pane.getDesktopSettings().removeListener(this);
        }
    }

    @Override
    public void lockChanged(boolean locked) {
        if (locked) {
            pane.getDesktopSettings().removeListener(this);
            pane.showContextMenu();
        }
    }
}
