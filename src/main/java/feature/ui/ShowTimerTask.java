package feature.ui;

/**
 * Runs when a tooltip's show delay has passed: the tooltip takes over its targets (their own
 * tips are switched off) so it stays up while the pointer moves between anchor and tooltip.
 */
final class ShowTimerTask implements Runnable {

    private final ESGDisplayConfig tooltip;

    ShowTimerTask(ESGDisplayConfig tooltip) {
        this.tooltip = tooltip;
    }

    @Override
    public void run() {
        // A disposed tooltip no longer takes over its targets.
        if (!tooltip.isActive()) {
            return;
        }
        tooltip.blockComponents();
    }
}
