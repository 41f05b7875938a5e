package feature.algotrader;

/**
 * Saves the algo order once the guard rails confirmation was accepted, and repaints the activity
 * view.
 */
class ConfirmedSaveTask implements Runnable {

    private final AlgoOrderPanel panel;

    ConfirmedSaveTask(AlgoOrderPanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        AlgoOrderPanel.stateOf(panel).save();
        AlgoOrderPanel.activityViewOf(panel).repaint();
    }
}
