package feature.configure.panels.custom.driver_panels;

import jclient.ApplicationMode;

/** The API page's advanced Configuration_Property2 check box. */
class ConfigurationProperty2Option extends ApiOptionRow {

    ConfigurationProperty2Option(ApiConfigPanel panel, String label, ApplicationMode mode) {
        super("configurationProperty2", label, null, mode);
    }
}
