/*
 * Always-available warning with no lines that registers SIMPLE_WARNING with the order when shown.
 */
package trader.order.warning;

import jclient.Order;
import jclient.OrderSource;

import trader.common.tag.Tags;
import trader.order.proc.OrderTransmitter;
import trader.order.proc.OrderWarningBase;

public class SimpleWarning extends OrderWarningBase {
    public SimpleWarning(Order order) {
        super(order, Tags.SIMPLE_WARNING, null);
    }

    @Override
    public String getTitle() {
        // The title is the tag's toString() result, not getText().
        return Tags.SIMPLE_WARNING_TEXT.toString();
    }

    @Override
    public void onShow() {
        this.getOrder().registerWarning(OrderTransmitter.SIMPLE_WARNING);
    }

    @Override
    public boolean isAvailable() {
        return true;
    }

    @Override
    public String[] getLines(OrderSource data, boolean selected) {
        return null;
    }
}
