/*
 * Binds this check box row to option key "configurationProperty0", passing null where other rows
 * pass a tooltip.
 */
package feature.configure.panels.custom.driver_panels;

import jclient.ApplicationMode;

/** The API page's Configuration_Property0 check box. */
class ConfigurationProperty0Option extends ApiOptionRow {

    ConfigurationProperty0Option(ApiConfigPanel panel, String label, ApplicationMode mode) {
        super("configurationProperty0", label, null, mode);
    }
}
