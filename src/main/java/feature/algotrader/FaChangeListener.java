package feature.algotrader;

import trader.order.newfa.NewFaHelper;

/**
 * Hears user name changes of the algo panel's FA helper: the allocation choices are reloaded for
 * the order and the buttons recomputed.
 */
class FaChangeListener implements NewFaHelper.Listener {

    private final AlgoOrderPanel panel;

    FaChangeListener(AlgoOrderPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onChanged(NewFaHelper helper) {
        helper.refresh(panel.getOrder());
        panel.updateButtonStates(AlgoOrderPanel.validatorOf(panel).isValid());
    }
}
