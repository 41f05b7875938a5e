package feature.exitstrategy.order;

import feature.exitstrategy.ExitStrategyEvent$Type;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The check box of an exit order: selecting or unselecting it tells the strategy.
 */
class CellValueCalculator implements ActionListener {
    private final ExitStrategyOrderEntry entry;

    CellValueCalculator(ExitStrategyOrderEntry entry) {
        this.entry = entry;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        PositionExitStrategy strategy = ExitStrategyOrderEntry.getStrategy(entry);
        if (strategy != null) {
            strategy.fireEvent(ExitStrategyEvent$Type.ORDER_SELECTION);
        }
    }
}
