package feature.advisorsetup.groups;

import jconnection.ConnectionListener;

import jutils.StringUtils;

import twslaunch.jconnection.ConnectionEvent;

/**
 * Connection listener that turns off the error display of an {@link AbstractGroupDialog} and then
 * unregisters itself.
 */
class AdvisorSetupReloadListener implements ConnectionListener {
    
    /** The group dialog to update. */
    final AbstractGroupDialog owner;
    
    /**
     * Creates a new reload listener.
     * @param owner the parent group dialog
     */
    AdvisorSetupReloadListener(AbstractGroupDialog owner) {
        this.owner = owner;
    }
    
    /**
     * Ignores connection events.
     *
     * @param cl the connection event
     */
    @Override
    public void onEvent(ConnectionEvent cl) {
    }

    /**
     * Turns off the error display on the UI thread and removes this listener.
     */
    @Override
    public void onReady() {
        // The UI change is queued and the listener unregisters at once. Only the first onReady
        // reaches the dialog.
        StringUtils.runOnUiThread((Runnable) this::reload);
        // The listener is removed from the client's connection manager, so later ready
        // notifications are not delivered here.
        AbstractGroupDialog.getClient().getConnectionManager().removeListener(this);
    }

    /**
     * Turns off the owner's error display.
     */
    private void reload() {
        AbstractGroupDialog.forceErrorVisible(this.owner, false);
    }
}
