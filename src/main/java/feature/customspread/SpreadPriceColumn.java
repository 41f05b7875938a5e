package feature.customspread;

/**
 * A price column that can show the price of a custom spread.
 */
public interface SpreadPriceColumn {
}
