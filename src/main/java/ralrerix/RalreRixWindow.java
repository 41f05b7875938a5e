package ralrerix;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The risk navigator windows the factory manages. */
public class RalreRixWindow extends AbstractFrame {

    public RalreRixWindow() {
        super(new WindowCollection(20));
    }

    @Override
    public String getFrameName() {
        return "RalreRix";
    }
}
