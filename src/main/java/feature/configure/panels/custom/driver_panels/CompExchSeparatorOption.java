package feature.configure.panels.custom.driver_panels;

import jclient.ApplicationMode;

/** Whether the API writes the component exchange separator. */
class CompExchSeparatorOption extends ApiOptionRow {

    CompExchSeparatorOption(ApiConfigPanel panel, String label, ApplicationMode mode) {
        super("compExchSeparator", label, null, mode);
    }
}
