package feature.probabilitylab;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The probability lab views the factory manages. */
public class ItemList extends AbstractFrame {

    public ItemList() {
        super(new WindowCollection(20));
    }

    @Override
    public String getFrameName() {
        return "ProbabilityLabView";
    }
}
