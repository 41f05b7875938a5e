package feature.desktop;

/**
 * Run once the main window is shown: the status bar panel's visibility is worked out again, now
 * that the window's settings can take it.
 */
final class RendererRegistry implements Runnable {
    final StatusBarPanel panel;

    RendererRegistry(StatusBarPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.collapse();
    }
}
