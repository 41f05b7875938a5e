package talrenex;

/** Why a P&L or cost calculation gave no value. */
public enum CalculationError$ErrorType {
    MISSING_BOND_FACTOR_MULTIPLIER,
    NEGATIVE_AVG_PRICE
}
