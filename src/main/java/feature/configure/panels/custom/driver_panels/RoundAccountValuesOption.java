package feature.configure.panels.custom.driver_panels;

import jclient.ApplicationMode;

import trader.common.tag.Tag;

/** Whether API account values are rounded to the nearest whole number. */
class RoundAccountValuesOption extends ApiOptionRow {

    RoundAccountValuesOption(ApiConfigPanel panel, String label, Tag tooltip, ApplicationMode mode) {
        super("roundAccountValues", label, tooltip, mode);
    }
}
