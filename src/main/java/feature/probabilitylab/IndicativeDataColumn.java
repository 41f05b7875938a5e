package feature.probabilitylab;

import feature.probabilitylab.positions.CheckablePosition;

/**
 * A strategy row of the spread scanner: a single contract or a combo of legs, which the user can
 * check in the strategy column.
 */
public interface IndicativeDataColumn extends CheckablePosition {

    /** True when the strategy is a combo of several legs. */
    boolean isCombo();
}
