/*
 * Defines the factory frame for portfolio performance windows, which holds its windows in a window
 * collection under the frame name Performance.
 */
package feature.performance.portfolio;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The portfolio performance windows the factory manages. */
public class RestrictionsColumn extends AbstractFrame {

    public RestrictionsColumn() {
        // Each frame instance gets its own new window collection.
        super(new WindowCollection(20));
    }

    @Override
    public String getFrameName() {
        return "Performance";
    }
}
