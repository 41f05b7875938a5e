/*
 * A frame type named "CompleteApp" whose base class gets a new window collection built with 5;
 * ComplexView has the same shape with 20.
 */
package feature.completeapp;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The application completion windows the factory manages. */
public class CompleteAppWindow extends AbstractFrame {

    public CompleteAppWindow() {
        super(new WindowCollection(5));
    }

    @Override
    public String getFrameName() {
        return "CompleteApp";
    }
}
