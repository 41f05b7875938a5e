package jalrotor.marketvalue;

import java.awt.event.ActionEvent;

import trader.action.WindowAction;

/**
 * Entry of the market value page's drop-down: closes the currency position of the selected row,
 * after the user confirms.
 */
class AllocationAction extends WindowAction {
    private final MarketValuePanel panel;

    AllocationAction(MarketValuePanel panel, String text) {
        super(text);
        this.panel = panel;
    }

    @Override
    public void perform(ActionEvent e) {
        panel.getTable().onCloseCurrencyPosition();
    }
}
