/*
 * Binds the API connection check box to option key "connection", passing no tooltip.
 */
package feature.configure.panels.custom.driver_panels;

import jclient.ApplicationMode;

/** The API connection check box. */
class ConnectionOption extends ApiOptionRow {

    ConnectionOption(ApiConfigPanel panel, String label, ApplicationMode mode) {
        super("connection", label, null, mode);
    }
}
