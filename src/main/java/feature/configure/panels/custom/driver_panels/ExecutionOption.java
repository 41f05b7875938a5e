package feature.configure.panels.custom.driver_panels;

import jclient.ApplicationMode;

/** The API execution check box. */
class ExecutionOption extends ApiOptionRow {

    ExecutionOption(ApiConfigPanel panel, String label, ApplicationMode mode) {
        super("execution", label, null, mode);
    }
}
