package feature.advisorsetup.groups;

import jconnection.ConnectionListener;

import jutils.StringUtils;

import twslaunch.jconnection.ConnectionEvent;

/**
 * Connection listener that turns off the error display of an {@link AbstractGroupProfileDialog}
 * and then unregisters itself.
 */
class AdvisorGroupsReloadListener implements ConnectionListener {
    
    /** The group profile dialog to update. */
    final AbstractGroupProfileDialog owner;
    
    /**
     * Creates a new groups reload listener.
     * @param owner the parent group profile dialog
     */
    AdvisorGroupsReloadListener(AbstractGroupProfileDialog owner) {
        this.owner = owner;
    }
    
    /**
     * No-op for connection events.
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
        // The UI change is queued and the listener unregisters at once, so only the first onReady
        // reaches the dialog.
        StringUtils.runOnUiThread((Runnable) this::reload);
        // The listener is removed from the settings' connection manager.
        AbstractGroupProfileDialog.getSettings().getConnectionManager().removeListener(this);
    }

    /**
     * Turns off the owner's error display.
     */
    private void reload() {
        AbstractGroupProfileDialog.applyErrorVisibility(this.owner, false);
    }
}
