package feature.configure.panels.custom.driver_panels;

import jclient.ApplicationMode;

import trader.common.tag.Tag;

/** The API order status check box, with its tooltip. */
class OrderStatusOption extends ApiOptionRow {

    OrderStatusOption(ApiConfigPanel panel, String label, Tag tooltip, ApplicationMode mode) {
        super("orderStatus", label, tooltip, mode);
    }
}
