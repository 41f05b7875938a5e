package ia.irview;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The interest rate view windows the factory manages. */
public class IrViewWindow extends AbstractFrame {

    public IrViewWindow() {
        super(new WindowCollection(20));
    }

    @Override
    public String getFrameName() {
        return "IrView";
    }
}
