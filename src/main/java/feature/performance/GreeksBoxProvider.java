package feature.performance;

import veldaren.JtsComboBox;

/**
 * A scenario panel that offers a greeks type choice: the tab puts the combo on its toolbar
 * instead of in the panel.
 */
public interface GreeksBoxProvider {

    /** The combo choosing between portfolio and contract greeks. */
    JtsComboBox<GreeksType> getGreeksBox();
}
