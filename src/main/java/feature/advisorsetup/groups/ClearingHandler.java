package feature.advisorsetup.groups;

/**
 * Moves the focus to the accounts table of the group and profile dialog after its accounts were
 * rejected, so the user can correct them.
 */
class ClearingHandler implements Runnable {

    final AbstractGroupProfileDialog owner;

    ClearingHandler(AbstractGroupProfileDialog owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        AbstractGroupProfileDialog.getEditor(owner).getTable().requestFocusInWindow();
    }
}
