package feature.configure.panels.custom.driver_panels;

import jclient.ApplicationMode;

import trader.common.tag.Tag;

/** Whether the order precautions apply to API orders. */
class OrderPrecautionOption extends ApiOptionRow {

    OrderPrecautionOption(ApiConfigPanel panel, String label, Tag tooltip, ApplicationMode mode) {
        super("orderPrecaution", label, tooltip, mode);
    }
}
