package feature.desktop;

/**
 * The delayed relayout of a desktop pane: fits the frames to the pane's current size.
 */
final class RelayoutTask implements Runnable {
    final DesktopPane pane;

    RelayoutTask(DesktopPane pane) {
        this.pane = pane;
    }

    @Override
    public void run() {
        DesktopPane.relayoutOf(pane);
    }
}
