/*
 * Registers the portfolio windows with the frame factory under the name "Portfolio", keeping them
 * in a window collection created here.
 */
package investment.portfolio;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The investment portfolio windows the factory manages. */
public class ProfileChangeRequest extends AbstractFrame {

    public ProfileChangeRequest() {
        super(new WindowCollection(10));
    }

    @Override
    public String getFrameName() {
        return "Portfolio";
    }
}
