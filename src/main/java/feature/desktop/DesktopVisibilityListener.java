/*
 * Reacts to a desktop's visibility change: when hidden, its current frame, if any, is hidden
 * first; either way the host is reloaded and its tab controller refreshed.
 */
package feature.desktop;

class DesktopVisibilityListener implements JournalEditorListener {
    final FrameTarget        desktop;

    DesktopVisibilityListener(FrameTarget frameTarget) {
        desktop = frameTarget;
    }

    @Override
    public void onStateChanged(boolean visible) {
        if (!visible) {
            if (FrameTarget.currentFrameOf(desktop) != null) {
                FrameTarget.currentFrameOf(desktop).setVisibility(false, false);
            }
            FrameTarget.hostOf(desktop).reload();
        }

        else {
            FrameTarget.hostOf(desktop).reload();
        }

        FrameTarget.hostOf(desktop)
            .getTabController().refresh();
    }
}
