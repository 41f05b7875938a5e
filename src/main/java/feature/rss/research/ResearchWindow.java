/*
 * A frame whose windows go into a collection created with 20.
 */
package feature.rss.research;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The research windows the factory manages. */
public class ResearchWindow extends AbstractFrame {

    public ResearchWindow() {
        super(new WindowCollection(20));
    }

    @Override
    public String getFrameName() {
        // Every instance reports this same fixed name.
        return "Research";
    }
}
