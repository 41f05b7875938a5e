/*
 * Delivers one access level action to an AccessLevelWatcher's callback when DelayedTask fires. It
 * reads the watcher's callback and destroyed flag through their static accessors.
 */
package feature.mdbuttons;

import jclient.record.IAccessLevelListener;
import jclient.record.IAccessLevelListener.Action;

class AccessNotifyTask implements Runnable {
    final AccessLevelWatcher owner;
    final IAccessLevelListener.Action action;

    AccessNotifyTask(
            AccessLevelWatcher owner, IAccessLevelListener.Action action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void run() {
        // With OverlineFactory enabled, a watcher destroyed during the delay gets no callback.
        if (OverlineFactory.isEnabled() && AccessLevelWatcher.getDestroyed(owner).get()) {
            return;
        }
        AccessLevelWatcher.getCallback(owner).accept(action);
    }
}
