package volatility;

/**
 * Marks a column that shows a volatility figure; tables holding one follow the volatility
 * settings and need the option data of their rows.
 */
public interface VolatilityColumn {
}
