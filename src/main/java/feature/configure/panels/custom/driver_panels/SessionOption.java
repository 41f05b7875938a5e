/*
 * Defines the API session check box row, handing ApiOptionRow the name "session" and no tooltip
 * tag.
 */
package feature.configure.panels.custom.driver_panels;

import jclient.ApplicationMode;

/** The API session check box. */
class SessionOption extends ApiOptionRow {

    SessionOption(ApiConfigPanel panel, String label, ApplicationMode mode) {
        super("session", label, null, mode);
    }
}
