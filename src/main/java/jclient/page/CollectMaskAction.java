package jclient.page;

import jutils.IntHolder;

/** Adds the bits of each checked status box to the mask. */
class CollectMaskAction implements CheckBoxAction {

    final SlbReturnRecallPanel owner;
    final IntHolder mask;

    CollectMaskAction(SlbReturnRecallPanel owner, IntHolder mask) {
        this.owner = owner;
        this.mask = mask;
    }

    @Override
    public void apply(StatusCheckBox checkBox) {
        if (checkBox.isSelected()) {
            mask.set(mask.get() | checkBox.getStatus().mask());
        }
    }
}
