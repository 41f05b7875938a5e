/*
 * Standalone warning whose text is the EXCHANGE_WARNING tag resolved for the order's exchange;
 * showing it registers EXCHANGE_WARNING with the order.
 */
package trader.order.warning;

import jclient.Order;
import jclient.OrderSource;

import trader.common.tag.Tags;
import trader.order.proc.OrderTransmitter;
import trader.order.proc.OrderWarningBase;

public class ExchangeWarning extends OrderWarningBase {
    @Override
    public String[] getLines(OrderSource data, boolean selected) {
        return null;
    }

    @Override
    public boolean isStandalone() {
        return true;
    }

    public ExchangeWarning(Order order) {
        super(order, Tags.EXCHANGE_WARNING.forValue(order.getExchange()), null);
    }

    @Override
    public String getTitle() {
        // The exchange is read again on every call, so the title follows later changes to the
        // order. The tag given to the base class keeps the exchange seen at construction.
        return Tags.EXCHANGE_WARNING.forValue(this.getOrder().getExchange()).getText();
    }

    @Override
    public void onShow() {
        this.getOrder().registerWarning(OrderTransmitter.EXCHANGE_WARNING);
    }
}
