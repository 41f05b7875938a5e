package feature.search.ui;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The search result windows the factory manages. */
public class ClockOperand extends AbstractFrame {

    public ClockOperand() {
        super(new WindowCollection(20));
    }

    @Override
    public String getFrameName() {
        return "Search";
    }
}
