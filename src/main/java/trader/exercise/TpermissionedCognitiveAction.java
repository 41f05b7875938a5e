package trader.exercise;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The option exercise request windows the factory manages. */
public class TpermissionedCognitiveAction extends AbstractFrame {

    public TpermissionedCognitiveAction() {
        super(new WindowCollection(10));
    }

    @Override
    public String getFrameName() {
        return "Exercise";
    }
}
