package feature.customspread;

/**
 * A column whose price a custom spread reads for each of its legs.
 */
public interface SpreadLegPriceSource {
}
