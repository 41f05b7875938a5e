package feature.optionchain;

/** The kinds of event an option chain source publishes about its state. */
public enum OptionChainEvent$Type {
    /** The source started or stopped observing its underlying. */
    OBSERVING_STATUS
}
