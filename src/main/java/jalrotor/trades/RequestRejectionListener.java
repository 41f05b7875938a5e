/*
 * When a trades request is rejected, it logs a warning, resets the storages and asks for trades
 * again while online; a null reject does nothing.
 */
package jalrotor.trades;

import jfix.FixTradesRequest;
import jfix.ModelHandler;
import jfix.Reject;

class RequestRejectionListener extends ModelHandler<FixTradesRequest> {
    final MouseHandler owner;

    RequestRejectionListener(MouseHandler owner, FixTradesRequest model) {
        super(model);
        this.owner = owner;
    }

    @Override
    public void onRejected(Reject reject) {
        if(DayStorage.accessMarker() != null){
            if(reject == null)
                return;

            MouseHandler.LOGGER.warn("Trades Request rejected - re-initializing storages");
            CancelAction2.resetStorages();
        }
        if(CancelAction2.isOnline())
            CancelAction2.requestTrades();
    }
}
