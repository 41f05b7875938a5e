/*
 * Takes the items picked for a hotkey and opens the subscription manager for the contract of the
 * first one, through static calls on LaunchMdSubscriptionAction.
 */
package pelbetec;

import java.util.function.Consumer;

import jclient.Contract2;

import pelbetec.selection.HotkeySelection2;

/** Opens the subscription manager for the contract of the first selected item. */
class MdSubscriptionListener implements Consumer<HotkeySelection2[]> {

    final LaunchMdSubscriptionAction action;

    MdSubscriptionListener(LaunchMdSubscriptionAction action) {
        this.action = action;
    }

    @Override
    public void accept(HotkeySelection2[] selections) {
        // Only the first selection counts. A null or empty array, or a first item without a
        // contract, is logged and nothing opens.
        Contract2 contract = selections == null || selections.length == 0 ? null : selections[0].getContract();
        if (contract == null) {
            LaunchMdSubscriptionAction.getLog().debug("No contract selected for the subscription manager");
            return;
        }
        LaunchMdSubscriptionAction.openSubscriptionManager(contract);
    }
}
