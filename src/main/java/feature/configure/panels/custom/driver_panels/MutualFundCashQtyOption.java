package feature.configure.panels.custom.driver_panels;

import jclient.ApplicationMode;

import trader.common.tag.Tag;

/** Whether API mutual fund orders may give a cash quantity. */
class MutualFundCashQtyOption extends ApiOptionRow {

    MutualFundCashQtyOption(ApiConfigPanel panel, String label, Tag tooltip, ApplicationMode mode) {
        super("mutualFundCashQty", label, tooltip, mode);
    }
}
