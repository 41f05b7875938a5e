package feature.advisorsetup.groups;

/**
 * Puts the focus back on the name field of the group and profile dialog, with its text selected,
 * after a name was rejected.
 */
class NameFieldFocusTask implements Runnable {

    final AbstractGroupProfileDialog owner;

    NameFieldFocusTask(AbstractGroupProfileDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AbstractGroupProfileDialog.getNameField(owner).requestFocusInWindow();
        AbstractGroupProfileDialog.getNameField(owner).selectAll();
    }
}
