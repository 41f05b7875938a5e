package jalrotor.trading;

/**
 * A table of the trading pages. Help tips opened from its cells are placed on the cell itself
 * rather than beside the cell the tip context names.
 */
public interface TradingTable {
}
