package feature.optionseries;

/** Closes the strategy tip a table showed, once its time is up. */
class StrategyTooltipCloseTask implements Runnable {

    private final OptionSeriesTable table;

    StrategyTooltipCloseTask(OptionSeriesTable table) {
        this.table = table;
    }

    @Override
    public void run() {
        javax.swing.SwingUtilities.invokeLater(() -> StrategyTooltipWindow.closeFor(table));
    }
}
