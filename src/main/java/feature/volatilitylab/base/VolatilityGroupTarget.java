/*
 * Group subscription for a volatility lab window tab. It accepts every contract and uses the tab's
 * container as the destination window. It reports the container's window group and passes group
 * changes on to the owner.
 */
package feature.volatilitylab.base;

import feature.group.GroupEvent;
import feature.group.GroupSubscription;

import java.awt.Window;

import jclient.Contract2;

import belvalio.WindowGroup;

import trader.tab.ActivatableContainer;

class VolatilityGroupTarget implements GroupSubscription {
    final VolatilityLabWinTab owner;

    VolatilityGroupTarget(VolatilityLabWinTab windowTab) {
        owner = windowTab;
    }

    @Override
    public Window destinationWindow() {
        return owner.getContainer();
    }

    @Override
    public boolean accept(Contract2 stock) {
        return true;
    }

    @Override
    public WindowGroup getWindowGroup() {
        ActivatableContainer pw = owner.getContainer();

        // A tab without a container belongs to no group.
        return pw == null
            ? WindowGroup.GROUP_NONE
            : pw.getWindowGroup();
    }

    @Override
    public void onGroupChanged(GroupEvent event) {
        owner.onGroupChanged(event);
    }

    VolatilityGroupTarget(VolatilityLabWinTab windowTab, AccessMarker marker) {
        this(windowTab);
    }
}
