package feature.optionseries;

import java.awt.event.ActionEvent;

import trader.action.WindowAction;

/**
 * Cancels the strategy being built from the quick order bar: its popup closes and the chain view
 * quantities go back to 0.
 */
class ComboOrder extends WindowAction {
    private static final long serialVersionUID = 1L;

    final OptionStrategySelectionPanel owner;

    ComboOrder(OptionStrategySelectionPanel owner, String name) {
        super(name);
        this.owner = owner;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        owner.resetChainView();
    }
}
