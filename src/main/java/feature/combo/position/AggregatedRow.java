package feature.combo.position;

/** A row whose values are summed over its combo positions as the row's aggregation says. */
public interface AggregatedRow extends ComboPositionAggregationProvider {
}
