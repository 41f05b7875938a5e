/*
 * On any access level change, marks the SessionButtonBinder as bound, schedules a bind and then
 * unbinds at once, in that order. The event and action are not inspected.
 */
package feature.mdbuttons;

import jclient.RecordEvent;
import jclient.record.IAccessLevelListener;
import jclient.record.IAccessLevelListener.Action;
import jclient.record.AccessLevelListener;

class SessionAccessCallback implements AccessLevelListener<RecordEvent> {
    final SessionButtonBinder owner;

    SessionAccessCallback(SessionButtonBinder owner) {
        this.owner = owner;
    }

    @Override
    public void onAccessLevelChanged(RecordEvent te, IAccessLevelListener.Action atma) {
        SessionButtonBinder.setBound(owner, true);
        owner.scheduleBind();
        SessionButtonBinder.unbindNow(owner);
    }
}
