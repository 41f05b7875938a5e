/*
 * Binds the API contract check box to option key "contract", passing no tooltip.
 */
package feature.configure.panels.custom.driver_panels;

import jclient.ApplicationMode;

/** The API contract check box. */
class ContractOption extends ApiOptionRow {

    ContractOption(ApiConfigPanel panel, String label, ApplicationMode mode) {
        super("contract", label, null, mode);
    }
}
