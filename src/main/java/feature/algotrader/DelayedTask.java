package feature.algotrader;

/**
 * Runs a save or preview of the algo panel once its delay passed, then clears the panel's sending
 * mark so send, save and restore are enabled again.
 */
class DelayedTask implements Runnable {

    private final AlgoOrderPanel panel;
    private final Runnable task;

    DelayedTask(AlgoOrderPanel panel, Runnable task) {
        this.panel = panel;
        this.task = task;
    }

    @Override
    public void run() {
        try {
            task.run();
        } finally {
            AlgoOrderPanel.setSending(panel, false);
            panel.updateButtonStates(AlgoOrderPanel.validatorOf(panel).isValid());
        }
    }
}
