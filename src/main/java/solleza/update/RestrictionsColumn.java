package solleza.update;

import java.util.Date;

import jclient.RecordEvent;
import jclient.TopView;
import jclient.record.RecordHandle;
import jclient.record.RecordKey;

/**
 * The market data subscription of a line updater: each record update of its contract redraws the
 * line's current period. As a record key it names the regular view.
 */
class RestrictionsColumn implements RecordHandle, RecordKey {

    private final LineUpdater updater;

    RestrictionsColumn(LineUpdater updater) {
        this.updater = updater;
    }

    /** The line may be drawn from data kept alive for another subscriber. */
    @Override
    public boolean keepAliveAllowed() {
        return true;
    }

    @Override
    public TopView getTopView() {
        return TopView.REGULAR;
    }

    @Override
    public void onUpdate(RecordEvent event) {
        updater.update(null, new GraphUpdate(new Date(), null, GraphUpdateInfo$UpdateAction.UPDATE_PERIOD, null));
    }
}
