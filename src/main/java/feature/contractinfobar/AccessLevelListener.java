/*
 * Reacts to access-level changes on instrument records by marking the Owner's access as changed
 * and refreshing it.
 */
package feature.contractinfobar;

import jclient.RecordEvent;
import jclient.InstrumentState;
import jclient.record.IAccessLevelListener;

class AccessLevelListener implements jclient.record.AccessLevelListener<RecordEvent> {
    final Owner infoBar;

    AccessLevelListener(Owner infoBar) {
        this.infoBar = infoBar;
    }

    @Override
    public void onAccessLevelChanged(RecordEvent record, IAccessLevelListener.Action action) {
        // Records that are not InstrumentState are ignored entirely.
        if (record instanceof InstrumentState) {
            if (((InstrumentState) record).hasAccess()) {
                Owner.setAccessChanged(this.infoBar, true);
            }

            // The refresh runs on every instrument change, but the flag is only set when access is
            // present; it is never cleared here.
            Owner.refresh(this.infoBar);
        }

    }
}
