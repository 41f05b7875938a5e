/*
 * Registers the tabbed windows under the frame name "WinTab", kept in a window collection created
 * with 50.
 */
package veldaren.wintab;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The tabbed windows the factory manages. */
public class WinTabManager extends AbstractFrame {

    public WinTabManager() {
        super(new WindowCollection(50));
    }

    @Override
    public String getFrameName() {
        return "WinTab";
    }
}
