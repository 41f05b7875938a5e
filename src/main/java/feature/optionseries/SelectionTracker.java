package feature.optionseries;

import feature.optionseries.trader.PageSeriesTrader;

/**
 * The trader of an option series panel: it trades through the option context of the panel's
 * window and shows the panel's series. It follows the legs selected in the series, so the
 * strategy being built can be told apart from a plain selection.
 */
class SelectionTracker extends PageSeriesTrader {

    private final OptionSeriesTabablePanel panel;

    SelectionTracker(OptionSeriesTabablePanel panel) {
        super(panel.getTradingContext().getOptionContext(), panel::getModel, panel);
        this.panel = panel;
    }

    /** Whether legs of a strategy are selected in the panel's series. */
    boolean hasLegSelection() {
        return !panel.getTradingContext().getLegSelection().isEmpty();
    }

    /** Enabled while the panel's window can trade and the panel is shown. */
    @Override
    public boolean isEnabled() {
        return super.isEnabled() && panel.isShowing();
    }

    /** The component the series are shown in: the panel itself. */
    @Override
    public javax.swing.JComponent getPanelComponent() {
        return panel;
    }
}
