package optionmodel;

/** When a registered listener's option model is recalculated after a market data update. */
public enum EquityOptionModel$CalculationMode {
    /** On every update, at once. */
    DIRECT,
    /** At most once per pacing interval, with the latest data. */
    PACED
}
