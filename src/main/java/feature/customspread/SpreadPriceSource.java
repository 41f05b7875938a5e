package feature.customspread;

/**
 * A quote column (bid, ask) whose price a custom spread combines over its legs.
 */
public interface SpreadPriceSource {
}
