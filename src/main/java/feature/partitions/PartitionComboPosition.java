package feature.partitions;

import jfix.ComboLegs;

import portfolio.AccountPosition;

/**
 * A combo position held in a partition of the portfolio: the position of the combo with its legs.
 */
public interface PartitionComboPosition extends AccountPosition {

    /** The legs of the combo. */
    ComboLegs getComboLegs();
}
