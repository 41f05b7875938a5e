package feature.configure.panels.custom.driver_panels;

import jclient.ApplicationMode;

import trader.common.tag.Tag;

/** The API pro order check box, with its tooltip. */
class ProOrderOption extends ApiOptionRow {

    ProOrderOption(ApiConfigPanel panel, String label, Tag tooltip, ApplicationMode mode) {
        super("proOrder", label, tooltip, mode);
    }
}
