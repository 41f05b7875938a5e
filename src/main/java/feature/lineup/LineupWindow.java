/*
 * Defines the lineup frame: it gives its base a window collection built with 20 and names itself
 * Lineup.
 */
package feature.lineup;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The line-up windows the factory manages. */
public class LineupWindow extends AbstractFrame {

    public LineupWindow() {
        super(new WindowCollection(20));
    }

    @Override
    public String getFrameName() {
        // The name is fixed, the same for every lineup window.
        return "Lineup";
    }
}
