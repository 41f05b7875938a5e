/*
 * A check box row, without a tooltip, whose value is kept under the "capability" key of the API
 * settings.
 */
package feature.configure.panels.custom.driver_panels;

import jclient.ApplicationMode;

/** The API capability check box. */
class CapabilityOption extends ApiOptionRow {

    CapabilityOption(ApiConfigPanel panel, String label, ApplicationMode mode) {
        super("capability", label, null, mode);
    }
}
