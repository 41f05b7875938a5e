package scanner.fxwebview.altetf;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The alternative fund finder windows the factory manages. */
public class AltEtfFactory extends AbstractFrame {

    public AltEtfFactory() {
        super(new WindowCollection(10));
    }

    @Override
    public String getFrameName() {
        return "AltEtf";
    }
}
