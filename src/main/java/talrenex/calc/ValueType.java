package talrenex.calc;

/** The amounts a position can report. */
public enum ValueType {
    MARKET_VALUE,
    COST_BASIS,
    UNREALIZED_PNL,
    REALIZED_PNL
}
