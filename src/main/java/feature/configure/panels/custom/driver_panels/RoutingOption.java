package feature.configure.panels.custom.driver_panels;

import jclient.ApplicationMode;

import trader.common.tag.Tag;

/** The API routing check box, with its tooltip. */
class RoutingOption extends ApiOptionRow {

    RoutingOption(ApiConfigPanel panel, String label, Tag tooltip, ApplicationMode mode) {
        super("routing", label, tooltip, mode);
    }
}
