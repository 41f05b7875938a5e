package feature.configure.panels.custom.driver_panels;

import jclient.ClientContext;

/**
 * Host of the window and sync toggle rows: enables their dependent fields and hands them the client
 * context whose settings, main frame and sync manager they read and update.
 */
class FieldEnablerHost {

    /** The context of the running client. */
    private static ClientContext context() {
        return ClientContext.getInstance();
    }

    static ClientContext contextForDisplayValue() { return context(); }

    static ClientContext contextForDisplayUpdate() { return context(); }

    static ClientContext contextForDisplayCheck() { return context(); }

    static ClientContext contextForDisplayShow() { return context(); }

    static ClientContext contextForDisplayHide() { return context(); }

    static ClientContext contextForMainWindowValue() { return context(); }

    static ClientContext contextForMainWindowUpdate() { return context(); }

    static ClientContext contextForRefreshValue() { return context(); }

    static ClientContext contextForRefreshUpdate() { return context(); }

    static ClientContext contextForRefreshViews() { return context(); }

    static ClientContext contextForReverseSyncValue() { return context(); }

    static ClientContext contextForReverseSyncUpdate() { return context(); }

    static ClientContext contextForReverseSyncApply() { return context(); }

    static ClientContext contextForReverseSyncRead() { return context(); }

    static ClientContext contextForSyncValue() { return context(); }

    static ClientContext contextForSyncUpdate() { return context(); }

    static ClientContext contextForSyncApply() { return context(); }

    static ClientContext contextForSyncRead() { return context(); }
}
