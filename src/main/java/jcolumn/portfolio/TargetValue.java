package jcolumn.portfolio;

/**
 * A target position of a model: a value in one of the target units.
 */
public interface TargetValue {

    /** What a target value counts: percent of the net liquidation value, or shares. */
    enum TargetUnit {
        NLV,
        STK
    }

    double getValue();

    TargetUnit getUnit();
}
