package feature.customspread;

/**
 * A column whose value a custom spread computes from its legs' values.
 */
public interface SpreadValueProvider {
}
