package feature.configure.panels.custom.driver_panels;

import jclient.ApplicationMode;

/** Whether API orders may use account groups with allocation methods. */
class AccountGroupsOption extends ApiOptionRow {

    AccountGroupsOption(ApiConfigPanel panel, String label, ApplicationMode mode) {
        super("accountGroups", label, null, mode);
    }
}
