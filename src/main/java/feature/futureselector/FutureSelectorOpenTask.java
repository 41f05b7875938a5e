/*
 * Second step of the open action. It finds the window group of the GroupFrame that encloses the
 * selector's feature container. It then adds the description items captured by
 * FutureSelectorOpenListener to that group through the primary theme's group manager.
 */
package feature.futureselector;

import java.awt.Container;

import feature.group.GroupFrame;

import feature.description.DescriptionItems;

import belvalio.WindowGroup;

class FutureSelectorOpenTask implements Runnable {
    final DescriptionItems description;
    final FutureSelectorOpenListener parent;

    FutureSelectorOpenTask(FutureSelectorOpenListener parent, DescriptionItems description) {
        this.parent = parent;
        this.description = description;
    }

    @Override
    public void run() {
        int[] switchState = SwitchHelper.getSwitchState();
        Container feature = FutureSelectorPanel.getFeature(this.parent.owner.selector);
        Container container = feature;
        // With a switch state, the group is taken from the feature's parent. A missing feature, or
        // a parent that is not a GroupFrame, gives a null group, and that null group is still
        // passed to addToGroup.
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
        FutureSelectorPanel.getPrimaryTheme().getWindowManager().getGroupManager().addToGroup(this.description, targetGroup);
    }
}
