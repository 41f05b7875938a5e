package feature.combo.position;

/**
 * What a partition's position values are asked for by: the combo aggregation they are counted in.
 */
public interface expirationKey extends ComboPositionAggregationProvider {
}
