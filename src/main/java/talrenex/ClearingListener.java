/*
 * Forwards each clearing event to the item of its owning portfolio row, then notifies that row's
 * model, when one is set, that the row changed.
 */
package talrenex;

import feature.clearing.CallbackHandler;

import feature.clearing.ClearingEvent;

class ClearingListener implements CallbackHandler {
    ClearingListener(PortfolioRow aThis) {
        owner = aThis;
    }

    @Override
    public void accept(ClearingEvent evnt) {
        PortfolioRow.getItemOf(owner).onClearing(evnt);
        PortfolioModel model = PortfolioRow.getModelOf(owner);
        if (null != model)
            model.rowChanged(owner);
    }

    final PortfolioRow owner;
}
