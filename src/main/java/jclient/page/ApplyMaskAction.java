package jclient.page;

/** Checks each status box whose status the mask passes and clears the others. */
class ApplyMaskAction implements CheckBoxAction {

    final SlbReturnRecallPanel owner;
    final int mask;

    ApplyMaskAction(SlbReturnRecallPanel owner, int mask) {
        this.owner = owner;
        this.mask = mask;
    }

    @Override
    public void apply(StatusCheckBox checkBox) {
        checkBox.setSelected(checkBox.getStatus().checkMask(mask));
    }
}
