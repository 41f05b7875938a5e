package feature.combo.position;

/** A table row of positions, as the unrealized P&L column names it; every ComboRow is one. */
public interface ComboPositionRow extends ComboPositionAggregationProvider {
}
