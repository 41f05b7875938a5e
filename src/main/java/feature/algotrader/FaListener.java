package feature.algotrader;

import trader.order.newfa.NewFaHelper;

/**
 * Hears allocation changes of the algo panel's FA helper: the side list follows whether short
 * sales are allowed, and the form is validated again.
 */
class FaListener implements NewFaHelper.Listener {

    private final AlgoOrderPanel panel;

    FaListener(AlgoOrderPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onChanged(NewFaHelper helper) {
        AlgoOrderPanel.refreshSideItems(panel);
        AlgoOrderPanel.validatorOf(panel).validate();
        panel.updateRoutingEnabled();
    }
}
