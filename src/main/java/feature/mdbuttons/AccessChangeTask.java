/*
 * Refreshes the market data buttons after an instrument's access changes. ManagerAccessListener
 * queues it, and run updates the owner controller's view only when the contract is non-empty and
 * in its primary set.
 */
package feature.mdbuttons;

import java.util.Set;

import jclient.Contract2;
import jclient.RecordEvent;
import jclient.InstrumentState;

class AccessChangeTask implements Runnable {
    final ManagerAccessListener listener;
    final RecordEvent access;

    AccessChangeTask(
            ManagerAccessListener listener, RecordEvent access) {
        this.listener = listener;
        this.access = access;
    }

    @Override
    public void run() {
        // The cast relies on ManagerAccessListener queuing only InstrumentState events.
        final Contract2 c = ((InstrumentState) access).getContract();
        if (!Contract2.isEmpty(c)) {
            Set<Contract2> set = MdButtonsController.getPrimarySet(
                    listener.owner);

            if (OverlineFactory.isEnabled() && set == null) {
                return;
            }

            set = MdButtonsController.getPrimarySet(listener.owner);

            if (!set.contains(c)) {
                return;
            }

            MdButtonsController.updateViewOf(listener.owner);
        }
    }
}
