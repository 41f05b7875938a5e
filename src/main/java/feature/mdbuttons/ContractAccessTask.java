/*
 * Runs after a depth record's access level changes. It refreshes the controller's view only when
 * the record's contract is non-empty and belongs to the controller's secondary set.
 */
package feature.mdbuttons;

import java.util.Set;

import jclient.BaseRecord;
import jclient.DeepRecord;
import jclient.Contract2;

class ContractAccessTask implements Runnable {
    final ContractAccessListener listener;
    final BaseRecord contract;

    ContractAccessTask(
            ContractAccessListener listener, BaseRecord contract) {
        this.listener = listener;
        this.contract = contract;
    }

    @Override
    public void run() {
        // The cast holds because ContractAccessListener queues only DeepRecord instances.
        final Contract2 c = ((DeepRecord) contract).getContract();
        if (!Contract2.isEmpty(c)) {
            Set<Contract2> set = MdButtonsController.getSecondarySet(
                    listener.owner);

            if (OverlineFactory.isEnabled() && set == null) {
                return;
            }

            set = MdButtonsController.getSecondarySet(listener.owner);

            // A change on a contract the controller does not track leaves the view as it is.
            if (!set.contains(c)) {
                return;
            }

            MdButtonsController.updateViewOf(listener.owner);
        }
    }
}
