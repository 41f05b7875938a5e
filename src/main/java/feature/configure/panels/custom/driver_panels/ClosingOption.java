/*
 * Binds the API closing check box to option key "closing", passing no tooltip.
 */
package feature.configure.panels.custom.driver_panels;

import jclient.ApplicationMode;

/** The API closing check box. */
class ClosingOption extends ApiOptionRow {

    ClosingOption(ApiConfigPanel panel, String label, ApplicationMode mode) {
        super("closing", label, null, mode);
    }
}
