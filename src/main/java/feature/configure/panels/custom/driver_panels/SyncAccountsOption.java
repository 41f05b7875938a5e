package feature.configure.panels.custom.driver_panels;

import jclient.ApplicationMode;

/** Whether the accounts are kept in sync with the API clients. */
class SyncAccountsOption extends ApiOptionRow {

    SyncAccountsOption(ApiConfigPanel panel, String label, ApplicationMode mode) {
        super("syncAccounts", label, null, mode);
    }
}
