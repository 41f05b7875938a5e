package jindexmeter;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The index meter windows the factory manages. */
public class KeySetMatcher extends AbstractFrame {

    public KeySetMatcher() {
        super(new WindowCollection(10));
    }

    @Override
    public String getFrameName() {
        return "IndexMeter";
    }
}
