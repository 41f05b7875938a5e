package feature.configure.panels.custom.driver_panels;

import jclient.ApplicationMode;

/** The API page's Configuration_Property4 check box; greyed out while a promo action is current. */
class ConfigurationProperty4Option extends ApiOptionRow {

    ConfigurationProperty4Option(ApiConfigPanel panel, String label, ApplicationMode mode) {
        super("configurationProperty4", label, null, mode);
    }
}
