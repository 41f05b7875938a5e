package feature.rss.topnews;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The top news windows the factory manages. */
public class TopNewsWindow extends AbstractFrame {

    public TopNewsWindow() {
        super(new WindowCollection(20));
    }

    @Override
    public String getFrameName() {
        return "TopNews";
    }
}
