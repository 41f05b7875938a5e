/*
 * Relays access level changes of primary contracts to MdButtonsController, which registers it per
 * primary contract through OverlineFactory.addListener. With OverlineFactory enabled, each
 * InstrumentState event becomes an AccessChangeTask run via StringUtils.runLater, and that task
 * decides whether the view needs updating.
 */
package feature.mdbuttons;

import jclient.RecordEvent;
import jclient.InstrumentState;
import jclient.record.IAccessLevelListener;
import jclient.record.IAccessLevelListener.Action;

import jutils.StringUtils;

class ManagerAccessListener implements AccessListener<RecordEvent> {
    final MdButtonsController owner;

    ManagerAccessListener(MdButtonsController owner) {
        this.owner = owner;
    }

    @Override
    public boolean keepAliveAllowed() {
        return false;
    }

    @Override
    public void onAccessLevelChanged(RecordEvent record, IAccessLevelListener.Action action) {
        if (OverlineFactory.isEnabled()) {
            if (!(record instanceof InstrumentState)) {
                return;
            }

            StringUtils.runLater(new AccessChangeTask(this, record));
        }
    }
}
