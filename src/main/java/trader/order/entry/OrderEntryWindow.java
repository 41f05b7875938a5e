package trader.order.entry;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The order entry windows the factory manages. */
public class OrderEntryWindow extends AbstractFrame {

    public OrderEntryWindow() {
        super(new WindowCollection(20));
    }

    @Override
    public String getFrameName() {
        return "OrderEntry";
    }
}
