/*
 * Listens to the depth records of secondary contracts on behalf of MdButtonsController, which
 * registers it in subscribeListeners. With OverlineFactory enabled, live or unsubscribed events
 * and DeepRecord access changes queue a view recheck through StringUtils.runLater.
 */
package feature.mdbuttons;

import jclient.BaseRecord;
import jclient.DeepRecord;
import jclient.RecordEvent;
import jclient.record.IAccessLevelListener;
import jclient.record.IAccessLevelListener.Action;
import jclient.record.RecordListener;

import jutils.StringUtils;

class ContractAccessListener implements AccessListener<BaseRecord>,
        RecordListener {
    final MdButtonsController owner;

    ContractAccessListener(MdButtonsController owner) {
        this.owner = owner;
    }

    @Override
    public boolean keepAliveAllowed() {
        // Never allows keep-alive, unlike AccessLevelWatcher, which defers to its filter.
        return false;
    }

    /** A secondary record that went live or stopped changes what the buttons show: recheck the view. */
    @Override
    public void onRecordEvent(RecordEvent event) {
        if (OverlineFactory.isEnabled() && (event.isLive() || event == RecordEvent.UNSUBSCRIBED)) {
            StringUtils.runLater(() -> MdButtonsController.updateViewOf(owner));
        }
    }

    @Override
    public void onAccessLevelChanged(BaseRecord record, IAccessLevelListener.Action action) {
        if (OverlineFactory.isEnabled()) {
            // Only DeepRecord changes are handled, since ContractAccessTask casts to that type to
            // reach the contract.
            if (!(record instanceof DeepRecord)) {
                return;
            }

            StringUtils.runLater(new ContractAccessTask(this, record));
        }
    }
}
