package jalrotor.marketvalue;

import java.awt.event.ActionEvent;

import trader.action.WindowAction;

/**
 * Entry of the market value page's drop-down: closes every currency position other than the base
 * currency's; enabled only while there is one to close.
 */
class AllocationReviewAction extends WindowAction {
    private final MarketValuePanel panel;

    AllocationReviewAction(MarketValuePanel panel, String text) {
        super(text);
        this.panel = panel;
    }

    @Override
    public boolean isEnabled() {
        return panel.getTableModel() == null || panel.getTableModel().hasCurrenciesToClose();
    }

    @Override
    public void perform(ActionEvent e) {
        panel.getTable().onCloseAllNonBaseCurrencies();
    }
}
