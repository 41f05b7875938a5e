package feature.slbrates;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The securities lending rates windows the factory manages. */
public class SlbRatesWindow extends AbstractFrame {

    public SlbRatesWindow() {
        super(new WindowCollection(20));
    }

    @Override
    public String getFrameName() {
        return "SlbRates";
    }
}
