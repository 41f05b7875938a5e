package solleza.update;

import java.util.Date;
import java.util.function.Consumer;

import jclient.InstrumentState;
import jclient.record.Subscribable;

/**
 * The subscription of a bid/ask line: while subscribed, each change of its contract's quote
 * redraws the current period of both lines.
 */
class BidAskListener implements Subscribable, Consumer<InstrumentState> {

    private final LineUpdater updater;
    private InstrumentState state;

    BidAskListener(LineUpdater updater) {
        this.updater = updater;
    }

    @Override
    public synchronized void subscribe() {
        if (state == null) {
            state = updater.getSubscription();
            state.addUpdateListener(this);
        }
    }

    @Override
    public synchronized void desubscribe() {
        if (state != null) {
            state.removeUpdateListener(this);
            state = null;
        }
    }

    @Override
    public void destroy() {
        desubscribe();
    }

    @Override
    public void accept(InstrumentState changed) {
        updater.update(null, new GraphUpdate(new Date(), null, GraphUpdateInfo$UpdateAction.UPDATE_PERIOD, null));
    }
}
