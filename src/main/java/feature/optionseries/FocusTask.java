package feature.optionseries;

/** Gives the focus back to the option series table, once its sidecar dialog is in front. */
class FocusTask implements Runnable {

    private final OptionSeriesTabablePanel panel;

    FocusTask(OptionSeriesTabablePanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        if (panel.getPrimaryTable() != null) {
            panel.getPrimaryTable().requestFocusInWindow();
        }
    }
}
