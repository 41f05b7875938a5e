/*
 * Binds the API position check box to option key "position", passing no tooltip.
 */
package feature.configure.panels.custom.driver_panels;

import jclient.ApplicationMode;

/** The API position check box. */
class PositionOption extends ApiOptionRow {

    PositionOption(ApiConfigPanel panel, String label, ApplicationMode mode) {
        super("position", label, null, mode);
    }
}
