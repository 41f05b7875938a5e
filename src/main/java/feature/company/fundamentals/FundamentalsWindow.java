/*
 * Names the fundamentals frame; its windows are kept in the window collection it hands to its
 * parent.
 */
package feature.company.fundamentals;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The company fundamentals windows the factory manages. */
public class FundamentalsWindow extends AbstractFrame {

    public FundamentalsWindow() {
        super(new WindowCollection(20));
    }

    @Override
    public String getFrameName() {
        return "Fundamentals";
    }
}
