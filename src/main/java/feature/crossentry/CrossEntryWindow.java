package feature.crossentry;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The cross order entry windows the factory manages. */
public class CrossEntryWindow extends AbstractFrame {

    public CrossEntryWindow() {
        super(new WindowCollection(20));
    }

    @Override
    public String getFrameName() {
        return "CrossEntry";
    }
}
