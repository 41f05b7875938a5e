package feature.advisorsetup.groups;

/**
 * Puts the focus back on the group name field, with its text selected, after a name was
 * rejected.
 */
class EdtTask implements Runnable {

    final AbstractGroupDialog owner;

    EdtTask(AbstractGroupDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AbstractGroupDialog.getNameField(owner).requestFocusInWindow();
        AbstractGroupDialog.getNameField(owner).selectAll();
    }
}
