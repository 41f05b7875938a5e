package feature.combo.position;

/**
 * A row that tells which combo aggregation its position values are shown in.
 */
public interface ComboPositionAggregationProvider {

    ComboPositionAggregation getAggregation();
}
