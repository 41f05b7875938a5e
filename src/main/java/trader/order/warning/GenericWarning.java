/*
 * Builds a warning from any tag and cell label the caller supplies. Its title is always the
 * GENERIC_WARNING text, and it is tied to the WarningIds.GENERIC key. It cannot be configured and
 * registers GENERIC_WARNING when shown.
 */
package trader.order.warning;

import jclient.Order;
import jclient.OrderSource;

import ixnorel.CellLabel;

import trader.common.tag.Tag;
import trader.common.tag.Tags;
import trader.order.proc.OrderTransmitter;
import trader.order.proc.OrderWarningBase;
import trader.order.proc.WarningIds;

public class GenericWarning extends OrderWarningBase {
    public GenericWarning(Order order, Tag tag, CellLabel field) {
        super(order, tag, field);
    }

    @Override
    public void onShow() {
        this.getOrder().registerWarning(OrderTransmitter.GENERIC_WARNING);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // Unlike the warnings backed by a message setting, the value is stored as is: true means
        // the warning is enabled.
        getClient().getSettings().getWarningSettings().setWarningEnabled(visible);
    }

    @Override
    public String[] getRelatedKeys() {
        return new String[]{WarningIds.GENERIC};
    }

    @Override
    public String getTitle() {
        return Tags.GENERIC_WARNING.getText();
    }

    @Override
    public String[] getLines(OrderSource data, boolean selected) {
        return null;
    }

    @Override
    public boolean isConfigurable() {
        return false;
    }
}
