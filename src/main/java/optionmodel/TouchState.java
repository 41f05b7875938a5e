package optionmodel;

/** Where the reference price stands against the last touch level of an order. */
public enum TouchState {
    /** Still on the same side as at the last check. */
    UNCHANGED,
    /** Crossed the level upwards. */
    ABOVE,
    /** Crossed the level downwards. */
    BELOW
}
