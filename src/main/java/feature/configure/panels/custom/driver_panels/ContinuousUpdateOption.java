package feature.configure.panels.custom.driver_panels;

import jclient.ApplicationMode;

/** Whether API option data includes continuous updates. */
class ContinuousUpdateOption extends ApiOptionRow {

    ContinuousUpdateOption(ApiConfigPanel panel, String label, ApplicationMode mode) {
        super("continuousUpdate", label, null, mode);
    }
}
