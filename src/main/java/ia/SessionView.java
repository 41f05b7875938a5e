/*
 * A frame whose windows are held in a new window collection created with 10.
 */
package ia;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The session views the factory manages. */
public class SessionView extends AbstractFrame {

    public SessionView() {
        super(new WindowCollection(10));
    }

    @Override
    public String getFrameName() {
        // The fixed name the frame reports.
        return "Session";
    }
}
