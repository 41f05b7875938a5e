package feature.configure.panels.custom.driver_panels;

import jclient.ApplicationMode;

/** The API page's Configuration_Property1 check box, shown in place of the action row. */
class ConfigurationProperty1Option extends ApiOptionRow {

    ConfigurationProperty1Option(ApiConfigPanel panel, String label, ApplicationMode mode) {
        super("configurationProperty1", label, null, mode);
    }
}
