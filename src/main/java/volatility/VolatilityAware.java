package volatility;

/**
 * Marks a price column that shows its prices as implied volatilities; such a column is a
 * {@link VolatilityColumn} and follows the volatility settings of its table.
 */
public interface VolatilityAware extends VolatilityColumn {
}
