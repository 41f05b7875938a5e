/*
 * Supplies the hedge finder windows' factory, which hands the base frame its own new window
 * collection and names the frame "HedgeFinder".
 */
package scanner.fxwebview.hedgefinder;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The hedge finder windows the factory manages. */
public class HedgeFinderFactory extends AbstractFrame {

    public HedgeFinderFactory() {
        super(new WindowCollection(10));
    }

    @Override
    public String getFrameName() {
        return "HedgeFinder";
    }
}
