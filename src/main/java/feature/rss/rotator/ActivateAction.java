package feature.rss.rotator;

/**
 * Queued by a panel's activate: shows the panel's next story from the start.
 */
class ActivateAction implements Runnable {
    final RotatorPanel panel;

    ActivateAction(RotatorPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.update();
        panel.resetPosition();
    }
}
