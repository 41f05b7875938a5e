/*
 * Builds a warning tied to the SETTING cell label, with a buy or sell tag picked from the order's
 * side at construction. Its title is the fixed SETTING_WARNING_TEXT whatever the side. It
 * registers SETTING_WARNING when shown and has no lines.
 */
package trader.order.warning;

import jclient.Order;
import jclient.OrderSource;

import ixnorel.CellLabels;

import trader.common.tag.Tags;
import trader.order.OrderActions;
import trader.order.proc.OrderTransmitter;
import trader.order.proc.OrderWarningBase;

public class SettingWarning extends OrderWarningBase {
    public SettingWarning(Order order) {
        super(order, !OrderActions.isSell(order.getSide()) ? Tags.SETTING_WARNING_BUY : Tags.SETTING_WARNING_SELL, CellLabels.SETTING);
    }

    @Override
    public String getTitle() {
        return Tags.SETTING_WARNING_TEXT.getText();
    }

    @Override
    public void onShow() {
        this.getOrder().registerWarning(OrderTransmitter.SETTING_WARNING);
    }

    @Override
    public String[] getLines(OrderSource data, boolean selected) {
        return null;
    }
}
