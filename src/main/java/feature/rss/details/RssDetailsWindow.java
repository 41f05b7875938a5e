package feature.rss.details;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The news story windows the factory manages. */
public class RssDetailsWindow extends AbstractFrame {

    public RssDetailsWindow() {
        super(new WindowCollection(50));
    }

    @Override
    public String getFrameName() {
        return "RssDetails";
    }
}
