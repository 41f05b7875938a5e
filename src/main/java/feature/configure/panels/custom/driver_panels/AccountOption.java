/*
 * A check box row whose value is kept under the "account" key of the API settings.
 */
package feature.configure.panels.custom.driver_panels;

import jclient.ApplicationMode;

/** The API account check box. */
class AccountOption extends ApiOptionRow {

    AccountOption(ApiConfigPanel panel, String label, ApplicationMode mode) {
        super("account", label, null, mode);
    }
}
