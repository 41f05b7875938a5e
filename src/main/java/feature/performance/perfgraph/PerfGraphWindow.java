/*
 * Registers the performance graph frame under the name PerfGraph, with its windows held in a
 * WindowCollection created with 20.
 */
package feature.performance.perfgraph;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The performance graph windows the factory manages. */
public class PerfGraphWindow extends AbstractFrame {

    public PerfGraphWindow() {
        super(new WindowCollection(20));
    }

    @Override
    public String getFrameName() {
        return "PerfGraph";
    }
}
