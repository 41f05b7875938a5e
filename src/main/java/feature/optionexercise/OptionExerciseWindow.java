/*
 * Holds option exercise windows in a window collection sized 10 and names their frame
 * OptionExercise.
 */
package feature.optionexercise;

import trader.common.WindowCollection;
import trader.common.factory.AbstractFrame;

/** The option exercise windows the factory manages. */
public class OptionExerciseWindow extends AbstractFrame {

    public OptionExerciseWindow() {
        super(new WindowCollection(10));
    }

    @Override
    public String getFrameName() {
        return "OptionExercise";
    }
}
