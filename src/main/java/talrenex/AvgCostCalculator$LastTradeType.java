package talrenex;

/**
 * How the last trade of an average cost calculation changed the position: it opened or added to
 * it, closed part of it, or reversed it.
 */
public enum AvgCostCalculator$LastTradeType {
    OPENING,
    CLOSING_POSITION_PRESERVING,
    CLOSING_POSITION_REVERSING
}
