package feature.optionseries;

/** Redraws the option series panel and its tables after orders were submitted from it. */
class RefreshTask implements Runnable {

    private final OptionSeriesTabablePanel panel;

    RefreshTask(OptionSeriesTabablePanel panel) {
        this.panel = panel;
    }

    @Override
    public void run() {
        panel.refreshPanel();
        if (panel.getPrimaryTable() != null) {
            panel.getPrimaryTable().repaint();
        }
        if (panel.getSecondaryTable() != null) {
            panel.getSecondaryTable().repaint();
        }
    }
}
