package feature.combo.position;

/**
 * A table row as the P&L columns see it: its values follow a combo aggregation.
 */
public interface ComboRow extends ComboAggregationRow, ComboPositionRow {
}
