package feature.combo.position;

/**
 * A position row whose values follow one combo aggregation.
 */
public interface ComboAggregationSource {

    ComboPositionAggregation getAggregation();
}
