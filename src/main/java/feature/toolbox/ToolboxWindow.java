/*
 * Defines the toolbox frame type, named "Toolbox", backed by a new WindowCollection made for each
 * instance.
 */
package feature.toolbox;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The toolbox windows the factory manages. */
public class ToolboxWindow extends AbstractFrame {

    public ToolboxWindow() {
        super(new WindowCollection(10));
    }

    @Override
    public String getFrameName() {
        return "Toolbox";
    }
}
