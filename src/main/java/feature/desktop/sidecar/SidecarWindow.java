package feature.desktop.sidecar;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The side car windows the factory manages. */
public class SidecarWindow extends AbstractFrame {

    public SidecarWindow() {
        super(new WindowCollection(50));
    }

    @Override
    public String getFrameName() {
        return "Sidecar";
    }
}
