package feature.aggbook.ui;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The aggregated book windows the factory manages. */
public class AggBookWindow extends AbstractFrame {

    public AggBookWindow() {
        super(new WindowCollection(20));
    }

    @Override
    public String getFrameName() {
        return "AggBook";
    }
}
