package feature.buttons;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The button panel windows the factory manages. */
public class ButtonsManager extends AbstractFrame {

    public ButtonsManager() {
        super(new WindowCollection(20));
    }

    @Override
    public String getFrameName() {
        return "Buttons";
    }
}
