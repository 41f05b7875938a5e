/*
 * A frame type the factory manages, built on a new window collection of its own and reporting a
 * fixed frame name.
 */
package feature.customerpanel;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The customer panels the factory manages. */
public class CustomerPanel extends AbstractFrame {

    public CustomerPanel() {
        super(new WindowCollection(10));
    }

    @Override
    public String getFrameName() {
        return "CustomerPanel";
    }
}
