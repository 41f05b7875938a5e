package feature.combo.position;

/**
 * A table row whose position values follow a combo aggregation; every table row is one, with
 * the aggregation the session shows.
 */
public interface ComboAggregationRow extends ComboPositionAggregationProvider {
}
