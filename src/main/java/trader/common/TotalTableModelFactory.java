package trader.common;

import jclient.BaseRecord;
import jclient.record.AccessLevelListener;
import jclient.record.IAccessLevelListener;

/**
 * Told when the access level of a depth record changes: the selector buttons are shown again
 * and the next listener, where set, is told too.
 */
class TotalTableModelFactory implements AccessLevelListener<BaseRecord> {
    final PanelOwner owner;
    final AccessLevelListener<BaseRecord> next;

    TotalTableModelFactory(PanelOwner owner, AccessLevelListener<BaseRecord> next) {
        this.owner = owner;
        this.next = next;
    }

    @Override
    public void onAccessLevelChanged(BaseRecord record, IAccessLevelListener.Action action) {
        PanelOwner.refresh(owner);
        if (next != null) {
            next.onAccessLevelChanged(record, action);
        }
    }
}
