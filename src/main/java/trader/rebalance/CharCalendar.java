package trader.rebalance;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The portfolio rebalance windows the factory manages. */
public class CharCalendar extends AbstractFrame {

    public CharCalendar() {
        super(new WindowCollection(10));
    }

    @Override
    public String getFrameName() {
        return "Rebalance";
    }
}
