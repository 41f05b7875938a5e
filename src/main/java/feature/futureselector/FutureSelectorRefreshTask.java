/*
 * Second step of the refresh action. It resolves the window group from the GroupFrame around the
 * selector's feature container, in the same way the open task does. It then resets the secondary
 * theme's group manager and adds the captured description items through the tertiary theme's group
 * manager.
 */
package feature.futureselector;

import java.awt.Container;

import feature.group.GroupFrame;

import feature.description.DescriptionItems;

import belvalio.WindowGroup;

class FutureSelectorRefreshTask implements Runnable {
    final FutureSelectorRefreshListener parent;
    final DescriptionItems description;

    FutureSelectorRefreshTask(FutureSelectorRefreshListener parent, DescriptionItems description) {
        this.parent = parent;
        this.description = description;
    }

    @Override
    public void run() {
        int[] switchState = SwitchHelper.getSwitchState();
        Container feature = FutureSelectorPanel.getFeature(this.parent.owner.selector);
        Container container = feature;
        if(switchState != null) {
            container = feature != null?FutureSelectorPanel.getFeature(this.parent.owner.selector).getParent():null;
        }

        WindowGroup group;
        Container frame;
        resolveGroup: {
            frame = container;
            if(switchState != null) {
                if(!(container instanceof GroupFrame)) {
                    group = null;
                    break resolveGroup;
                }

                frame = container;
            }

            group = ((GroupFrame)frame).getWindowGroup();
        }

        WindowGroup targetGroup = group;
        // The reset runs before the add. If both theme getters return the same manager, reversing
        // the order would clear the items that were just added.
        FutureSelectorPanel.getSecondaryTheme().getWindowManager().getGroupManager().reset();
        FutureSelectorPanel.getTertiaryTheme().getWindowManager().getGroupManager().addToGroup(this.description, targetGroup);
    }
}
