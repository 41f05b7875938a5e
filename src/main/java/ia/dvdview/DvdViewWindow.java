package ia.dvdview;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The dividend view windows the factory manages. */
public class DvdViewWindow extends AbstractFrame {

    public DvdViewWindow() {
        super(new WindowCollection(20));
    }

    @Override
    public String getFrameName() {
        return "DvdView";
    }
}
