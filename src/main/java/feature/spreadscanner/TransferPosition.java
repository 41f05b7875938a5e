/*
 * A frame for the spread scanner's windows; each instance gets its own new window collection and
 * reports the frame name SpreadScanner.
 */
package feature.spreadscanner;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The spread scanner windows the factory manages. */
public class TransferPosition extends AbstractFrame {

    public TransferPosition() {
        super(new WindowCollection(20));
    }

    @Override
    public String getFrameName() {
        return "SpreadScanner";
    }
}
